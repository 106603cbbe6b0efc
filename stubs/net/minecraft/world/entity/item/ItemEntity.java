// Stand-in for Minecraft's ItemEntity: only the members this mod calls.
// The stack lives in synched data (so the client copy shows it). Each tick: pickup delay and age
// count, gravity, simple fall until the block below is not air, despawn after 6000 ticks.
// Stand-in: players do not pick items up by touch. The mod's ItemEntityMixin weaves into tick (m_8119_).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    /** DATA_ITEM */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);

    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        setItem(stack);
    }

    /** defineSynchedData */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** getItem */
    public ItemStack getItem() {
        return this.f_19804_.m_135370_(DATA_ITEM);
    }

    /** setItem */
    public void setItem(ItemStack stack) {
        this.f_19804_.m_135381_(DATA_ITEM, stack);
    }

    /** setDefaultPickUpDelay (10 ticks) */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** tick */
    @Override
    public void m_8119_() {
        if (getItem().m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 motion = m_20184_();
        if (!m_20068_()) motion = motion.m_82520_(0.0D, -0.04D, 0.0D);
        double nx = m_20185_() + motion.f_82479_;
        double ny = m_20186_() + motion.f_82480_;
        double nz = m_20189_() + motion.f_82481_;
        BlockPos below = BlockPos.m_274561_(nx, ny, nz);
        if (motion.f_82480_ < 0.0D && !m_9236_().m_8055_(below).m_60795_()) {
            ny = below.m_123342_() + 1.0D;
            motion = Vec3.f_82478_;
            m_6853_(true);
        } else {
            motion = motion.m_82542_(0.98D, 0.98D, 0.98D);
            m_6853_(false);
        }
        m_6034_(nx, ny, nz);
        m_20256_(motion);
        if (!m_9236_().f_46443_ && ++age >= 6000) {
            m_146870_();
        }
    }

    /** addAdditionalSaveData: the stand-in saves no entities */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData: the stand-in saves no entities */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
