// Stand-in for Forge's PacketDistributor: chooses the players a server-to-client message reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((target, player) -> target == player);
    /** To the players in the point's dimension within its radius. */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((p, player) -> {
        if (player.m_9236_().m_46472_() != p.dim) return false;
        double dx = player.m_20185_() - p.x, dy = player.m_20186_() - p.y, dz = player.m_20189_() - p.z;
        return dx * dx + dy * dy + dz * dz <= p.radius * p.radius;
    });

    private final BiPredicate<T, ServerPlayer> matches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> matches) {
        this.matches = matches;
    }

    public PacketTarget with(Supplier<T> input) {
        T value = input.get();
        return new PacketTarget(player -> matches.test(value, player));
    }

    /** The resolved target: which players it reaches. */
    public static class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> reaches;

        PacketTarget(java.util.function.Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        public boolean reaches(ServerPlayer player) {
            return player != null && reaches.test(player);
        }
    }

    /** A point, a radius around it (blocks) and a dimension. */
    public static class TargetPoint {
        public final double x, y, z, radius;
        public final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double radius, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.dim = dim;
        }
    }
}
