// Stand-in for Minecraft's ServerLevel: only the members this mod calls.
// Host plumbing: syncClientCopy() (called by MinecraftServer after each tick) gives every server
// entity (players excepted: they are paired, not copied) a client copy in clientCopy made by its
// EntityType's factory with the same id, copies position, old position, motion, rotation and synched
// data, and removes the copies of removed server entities. Particles sent are recorded in `particles`.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Server entity id -> its client copy. */
    private final Map<Integer, Entity> clientCopies = new HashMap<>();
    /** Host plumbing: the world seed (getSeed). */
    public long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension, new HashMap<>());
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getSeed */
    public long m_7328_() {
        return seed;
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !e.m_213877_()) players.add(p);
        }
        return players;
    }

    /** sendParticles: shown to players in this level (recorded); returns the number of players reached */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(options, x, y, z, dx, dy, dz, count, speed));
        return m_6907_().size();
    }

    /** sendParticles to one player: sent (recorded) when the player is in this level and within 32 blocks (512 with longDistance) */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this) return false;
        double range = longDistance ? 512.0D : 32.0D;
        if (player.m_20275_(x, y, z) > range * range) return false;
        particles.add(new ParticleRecord(options, x, y, z, dx, dy, dz, count, speed));
        return true;
    }

    /** Host plumbing: syncs the entities' client copies into clientCopy (see the class comment). */
    public void syncClientCopy() {
        Level client = clientCopy;
        if (client == null) return;
        Map<Integer, Entity> alive = new HashMap<>();
        for (Entity server : entities) {
            if (server instanceof Player || server.m_213877_()) continue;
            alive.put(server.m_19879_(), server);
            Entity copy = clientCopies.get(server.m_19879_());
            if (copy == null) {
                copy = server.m_6095_().m_20615_(client);
                if (copy == null) continue;
                copy.m_20234_(server.m_19879_());
                copy.m_20084_(server.m_20148_());
                copy.copyFromServer(server);
                clientCopies.put(server.m_19879_(), copy);
                client.entities.add(copy);
            } else {
                copy.copyFromServer(server);
            }
        }
        Iterator<Map.Entry<Integer, Entity>> it = clientCopies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Entity> entry = it.next();
            if (!alive.containsKey(entry.getKey())) {
                Entity copy = entry.getValue();
                copy.m_146870_();
                client.entities.remove(copy);
                it.remove();
            }
        }
    }
}
