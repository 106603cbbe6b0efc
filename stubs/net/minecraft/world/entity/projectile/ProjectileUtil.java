// Stand-in for Minecraft's ProjectileUtil: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /**
     * getHitResultOnMoveVector: what this tick's move meets first. The move ends at the block the
     * ray stops at; the path up to there is walked in 16 even steps, and the first step point with
     * an entity (that canHit takes) within 0.3 of it gives the entity hit. Else the block result,
     * a MISS at the move's end when no block is in the way.
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        HitResult block = level.m_45547_(new ClipContext(from, from.m_82549_(projectile.m_20184_()), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        Vec3 path = block.m_82450_().m_82546_(from);
        for (int step = 0; step <= 16; step++) {
            Vec3 at = from.m_82549_(path.m_82490_(step / 16.0));
            AABB near = new AABB(at.f_82479_, at.f_82480_, at.f_82481_, at.f_82479_, at.f_82480_, at.f_82481_).m_82400_(0.3D);
            List<Entity> found = level.m_6249_(projectile, near, canHit);
            if (!found.isEmpty()) return new EntityHitResult(found.get(0), at);
        }
        return block;
    }
}
