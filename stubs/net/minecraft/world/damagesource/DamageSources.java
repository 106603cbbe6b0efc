// Stand-in for Minecraft's DamageSources: only the members this mod calls.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null);
    private final DamageSource magic = new DamageSource("magic", null, null);

    /** generic */
    public DamageSource m_269549_() {
        return generic;
    }

    /** magic */
    public DamageSource m_269425_() {
        return magic;
    }

    /** thrown: hit by a thrown projectile of an owner */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) {
        return new DamageSource("thrown", projectile, owner);
    }
}
