// Stand-in for Minecraft's ClientLevel: the client side of a level. It shares the server level's
// block states, has its own block entities and entities, and loads only the chunks within
// `viewDistance` chunks of the local player, and posts ChunkEvent.Unload for chunks that leave that view.
package net.minecraft.client.multiplayer;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ClientLevel extends Level {
    /** Host: chunks within this many chunks (each axis) of the local player are loaded. */
    public int viewDistance = 8;

    /** Host: a client level showing the given (server level's) block states. */
    public ClientLevel(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blockStates) {
        super(true, dimension, blockStates);
    }

    /** Loaded when within the view distance of the local player (nothing without one). */
    @Override
    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return false;
        int px = (int) Math.floor(p.m_20185_()) >> 4, pz = (int) Math.floor(p.m_20189_()) >> 4;
        return Math.abs(chunkX - px) <= viewDistance && Math.abs(chunkZ - pz) <= viewDistance;
    }

    /** Host: the client level's part of a client tick: the level tick and display ticks near the player. */
    public void tickClient() {
        runTick();
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null) animateTick(p.m_20183_(), 32);
        postUnloads();
    }

    private int viewX, viewZ, viewRadius = -1;

    /** Host: posts Forge's ChunkEvent.Unload for each chunk that left the view since the last client tick. */
    private void postUnloads() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        int px = (int) Math.floor(p.m_20185_()) >> 4, pz = (int) Math.floor(p.m_20189_()) >> 4;
        if (px == viewX && pz == viewZ && viewDistance == viewRadius) return;
        for (int x = viewX - viewRadius; x <= viewX + viewRadius; x++) {
            for (int z = viewZ - viewRadius; z <= viewZ + viewRadius; z++) {
                if (!isChunkLoaded(x, z)) {
                    MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(this, new LevelChunk(new ChunkPos(x, z))));
                }
            }
        }
        viewX = px;
        viewZ = pz;
        viewRadius = viewDistance;
    }
}
