// Stand-in for Minecraft's LivingEntity: only the members this mod calls.
// Health lives in synched data; hurt lowers it, at 0 the entity dies: its drops (none of its own in
// the stand-in) pass through Forge's global loot modifiers (standin.GlobalLoot) and spawn as item
// entities, then it is removed (players stay). Mob effects count down every tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** DATA_HEALTH_ID */
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private ItemStack mainHandItem = ItemStack.f_41583_;
    private ItemStack offhandItem = ItemStack.f_41583_;
    /** Host plumbing: the maximum health (vanilla attribute), default 20. */
    public float maxHealth = 20.0F;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        m_21153_(m_21233_());
    }

    /** defineSynchedData */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    /** readAdditionalSaveData: the stand-in saves no entities */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData: the stand-in saves no entities */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /** getHealth */
    public float m_21223_() {
        return this.f_19804_.m_135370_(DATA_HEALTH_ID);
    }

    /** setHealth (clamped to 0..max) */
    public void m_21153_(float health) {
        this.f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_())));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return maxHealth;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    /** isAlive */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** isPickable */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** hurt: server side, lowers health; false when invulnerable, dead or on the client */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || m_9236_().f_46443_ || m_21224_() || m_213877_()) return false;
        m_21153_(m_21223_() - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** die: drops through the global loot modifiers, then removal */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        dead = true;
        if (m_9236_() instanceof ServerLevel serverLevel) {
            var drops = standin.GlobalLoot.apply(new ArrayList<>(), standin.GlobalLoot.entityContext(serverLevel, this));
            for (ItemStack drop : drops) m_19983_(drop);
        }
        m_142687_(RemovalReason.KILLED);
    }

    /** spawnAtLocation: the stack as an item entity at this entity */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32060_();
        m_9236_().m_7967_(item);
        return item;
    }

    /** baseTick: also counts the mob effects down */
    @Override
    public void m_6075_() {
        super.m_6075_();
        activeEffects.values().removeIf(effect -> !effect.tickDown());
    }

    /** addEffect: adds or strengthens/extends the effect */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance existing = activeEffects.get(effect.m_19544_());
        if (existing == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_()));
            return true;
        }
        return existing.m_19558_(effect);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHandItem : offhandItem;
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHandItem = stack;
        else offhandItem = stack;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }
}
