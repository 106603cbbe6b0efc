// Stand-in for Minecraft's ProjectileUtil: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** getHitResultOnMoveVector: the block or (nearer) entity hit along this tick's motion, else a MISS block result */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 motion = projectile.m_20184_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            to = blockHit.m_82450_();
        }
        AABB box = projectile.m_20191_().m_82369_(motion.f_82479_, motion.f_82480_, motion.f_82481_).m_82400_(1.0D);
        Entity nearest = null;
        Vec3 nearestHit = null;
        double nearestDist = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(projectile, box, canHit)) {
            AABB target = entity.m_20191_().m_82400_(0.3D);
            Optional<Vec3> hit = target.m_82371_(from, to);
            if (target.m_82390_(from)) hit = Optional.of(from);
            if (hit.isPresent()) {
                double dist = from.m_82557_(hit.get());
                if (dist < nearestDist) {
                    nearest = entity;
                    nearestHit = hit.get();
                    nearestDist = dist;
                }
            }
        }
        if (nearest != null) {
            return new EntityHitResult(nearest, nearestHit);
        }
        return blockHit;
    }
}
