// Stand-in for Minecraft's LevelChunk: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos) {
        super(pos);
    }

    /** getStatus: always FULL */
    @Override
    public ChunkStatus m_6415_() {
        return ChunkStatus.f_62326_;
    }
}
