// Stand-in for Minecraft's Projectile: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
    @Nullable
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** getOwner */
    @Nullable
    public Entity m_19749_() {
        return owner;
    }

    /** addAdditionalSaveData: the projectile's owner (the stand-in saves no entities: none here) */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData: the projectile's owner (none here) */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /** canHitEntity: alive, pickable, not a spectator and not the owner */
    protected boolean m_5603_(Entity target) {
        return !target.m_5833_() && target.m_6084_() && target.m_6087_() && target != owner;
    }

    /** onHit: dispatches to onHitEntity / onHitBlock */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }
}
