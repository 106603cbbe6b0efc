// Stand-in for Forge's ForgeEventFactory: only the members this mod calls.
package net.minecraftforge.event;

import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.FillBucketEvent;

public class ForgeEventFactory {
    /** Posts FillBucketEvent on the FORGE bus: a cancelled event fails the use, else null lets the bucket go on. */
    public static InteractionResultHolder<ItemStack> onBucketUse(Player player, Level level, ItemStack stack, HitResult target) {
        if (MinecraftForge.EVENT_BUS.post(new FillBucketEvent(player, stack, level, target))) {
            return InteractionResultHolder.m_19100_(stack);
        }
        return null;
    }
}
