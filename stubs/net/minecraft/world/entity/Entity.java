// Stand-in for Minecraft's Entity: only the members this mod calls.
// Ticking: the level calls levelTick() (old position/rotation, tickCount, then tick m_8119_).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    /** xo: x at the start of the tick */
    public double f_19854_;
    /** yo: y at the start of the tick */
    public double f_19855_;
    /** zo: z at the start of the tick */
    public double f_19856_;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** yRotO: yaw at the start of the tick */
    public float f_19859_;
    /** xRotO: pitch at the start of the tick */
    public float f_19860_;
    private AABB bb;
    /** noPhysics */
    public boolean f_19794_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** hasImpulse */
    public boolean f_19812_;
    /** tickCount */
    public int f_19797_;
    private RemovalReason removalReason;
    private UUID uuid = UUID.randomUUID();
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox();
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** getName */
    public Component m_7755_() {
        var key = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237113_(key == null ? getClass().getSimpleName() : key.m_135815_());
    }

    /** sendSystemMessage (entities other than players ignore it) */
    public void m_213846_(Component message) {
    }

    /** Host plumbing: a dimension change - the entity leaves its level's entity list and joins the other level's. */
    public void changeLevel(Level to) {
        level.entities.remove(this);
        level = to;
        if (!to.entities.contains(this)) to.entities.add(this);
    }

    /** Host plumbing: one level tick of this entity - remember old position and rotation, count the tick, tick. */
    public void levelTick() {
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
        this.f_19797_++;
        this.m_8119_();
    }

    /** tick */
    public void m_8119_() {
        this.m_6075_();
    }

    /** baseTick */
    public void m_6075_() {
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** setPos: moves the entity and its bounding box */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    private AABB makeBoundingBox() {
        float w = type == null ? 0.0F : type.m_20678_() / 2.0F;
        float h = type == null ? 0.0F : type.m_20679_();
        return new AABB(x - w, y, z - w, x + w, y + h, z + w);
    }

    /** getEyeHeight */
    public float m_20192_() {
        return type == null ? 0.0F : type.m_20679_() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + m_20192_();
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getViewVector: unit look vector from the rotation */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    /** getDirection: horizontal facing from the yaw */
    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    /** distanceToSqr */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isShiftKeyDown (sneaking) */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distanceSq) {
        double size = ((bb.f_82291_ - bb.f_82288_) + (bb.f_82292_ - bb.f_82289_) + (bb.f_82293_ - bb.f_82290_)) / 3.0D * 64.0D;
        return distanceSq < size * size;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** getAddEntityPacket (stand-in: the host copies entities to the client itself) */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** Host plumbing: copies position, old position, motion, rotation and synched data from the server entity. */
    public void copyFromServer(Entity server) {
        this.f_19854_ = server.f_19854_;
        this.f_19855_ = server.f_19855_;
        this.f_19856_ = server.f_19856_;
        this.f_19859_ = server.f_19859_;
        this.f_19860_ = server.f_19860_;
        m_6034_(server.x, server.y, server.z);
        this.deltaMovement = server.deltaMovement;
        this.yRot = server.yRot;
        this.xRot = server.xRot;
        this.onGround = server.onGround;
        this.f_19804_.copyFrom(server.f_19804_);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", x=" + x + ", y=" + y + ", z=" + z + (level == null ? "" : level.f_46443_ ? ", client" : ", server") + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
