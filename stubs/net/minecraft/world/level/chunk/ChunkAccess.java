// Stand-in for Minecraft's ChunkAccess: only the members this mod calls (a chunk is just its position;
// blocks live in the level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    private final ChunkPos pos;

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    /** getPos */
    public ChunkPos m_7697_() {
        return pos;
    }

    /** getStatus */
    public abstract ChunkStatus m_6415_();
}
