// Stand-in for Minecraft's BucketItem (with Forge's supplier constructor): only the members this mod calls.
// Use posts Forge's FillBucketEvent through ForgeEventFactory.onBucketUse (cancel = FAIL). Stand-in: the world
// change (pick up a fluid source / place the fluid) happens on the server side only, because both
// sides share one block map.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.ForgeEventFactory;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Fluid content, Item.Properties properties) {
        this(() -> content, properties);
    }

    /** Forge: the fluid comes from a supplier (a RegistryObject) */
    public BucketItem(Supplier<? extends Fluid> fluidSupplier, Item.Properties properties) {
        super(properties);
        this.fluidSupplier = fluidSupplier;
    }

    /** Forge: the bucket's fluid */
    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    /** use: empty bucket picks up a fluid source, filled bucket places its fluid */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Fluid content = getFluid();
        boolean empty = content == Fluids.f_76191_;
        BlockHitResult hit = m_41435_(level, player, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onBucketUse(player, level, stack, hit);
        if (ret != null) return ret;
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (empty) {
            FluidState fluidState = level.m_6425_(pos);
            if (!fluidState.m_76170_()) return InteractionResultHolder.m_19100_(stack);
            Item filled = fluidState.m_76152_().m_6859_();
            if (filled == null || filled == Items.f_41852_) return InteractionResultHolder.m_19100_(stack);
            if (!level.f_46443_) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            }
            return InteractionResultHolder.m_19092_(fillResult(stack, player, new ItemStack(filled)), level.f_46443_);
        }
        BlockState clicked = level.m_8055_(pos);
        BlockPos target = clicked.m_60795_() || clicked.m_247087_() ? pos : pos.m_121945_(hit.m_82434_());
        if (!level.f_46443_) {
            level.m_7731_(target, content.m_76145_().m_76188_(), 11);
        }
        ItemStack result = player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_);
        return InteractionResultHolder.m_19092_(result, level.f_46443_);
    }

    /** The filled bucket replaces the used stack, or goes to the inventory (dropped when full). */
    private static ItemStack fillResult(ItemStack used, Player player, ItemStack filled) {
        boolean creative = player.m_150110_().f_35937_;
        if (!creative) used.m_41774_(1);
        if (!creative && used.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return used;
    }
}
