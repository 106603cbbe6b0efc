// Stand-in for Minecraft's ChunkSource: only the members this mod calls; answers from the level's
// loaded chunks (Level.isChunkLoaded).
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public class ChunkSource {
    /** Stand-in host plumbing: the level served */
    protected final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** getChunkNow: the loaded chunk, or null */
    @Nullable
    public LevelChunk m_7131_(int x, int z) {
        return (LevelChunk) level.m_6522_(x, z, ChunkStatus.f_62326_, false);
    }
}
