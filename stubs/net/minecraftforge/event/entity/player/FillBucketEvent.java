// Stand-in for Forge's FillBucketEvent: posted when a player uses an empty bucket; cancel refuses it.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Here a listener can only cancel the event. Forge's FillBucketEvent also carries a filled-bucket
 * stack and an event result that a listener can set to hand back a filled bucket.
 */
@Cancelable
public class FillBucketEvent extends Event {
    private final Player player;
    private final ItemStack emptyBucket;
    private final Level level;
    private final HitResult target;

    public FillBucketEvent(Player player, ItemStack emptyBucket, Level level, HitResult target) {
        this.player = player;
        this.emptyBucket = emptyBucket;
        this.level = level;
        this.target = target;
    }

    public Player getEntity() {
        return player;
    }

    public ItemStack getEmptyBucket() {
        return emptyBucket;
    }

    public Level getLevel() {
        return level;
    }

    public HitResult getTarget() {
        return target;
    }
}
