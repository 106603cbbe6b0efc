// Stand-in for Minecraft's Heightmap: only the members this mod calls (Level.getHeight computes the
// height from the stored blocks of the column).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        /** any non-air block */
        WORLD_SURFACE(s -> !s.m_60795_()),
        /** blocks that stop movement, and fluids */
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** Stand-in host plumbing: whether the state counts for this heightmap */
        public boolean counts(BlockState state) {
            return isOpaque.test(state);
        }
    }
}
