// Stand-in for Minecraft's Containers: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** dropContents: every non-empty slot as item entities at the block */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    /** dropItemStack: spawns the stack as item entities (in pieces) inside the block at x,y,z */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        double px = Math.floor(x) + 0.125 + RANDOM.m_188500_() * 0.75;
        double py = Math.floor(y) + 0.125 + RANDOM.m_188500_() * 0.75;
        double pz = Math.floor(z) + 0.125 + RANDOM.m_188500_() * 0.75;
        while (!stack.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, px, py, pz, stack.m_41620_(RANDOM.m_188503_(21) + 10));
            entity.m_20334_(RANDOM.m_188583_() * 0.05, RANDOM.m_188583_() * 0.05 + 0.2, RANDOM.m_188583_() * 0.05);
            level.m_7967_(entity);
        }
    }
}
