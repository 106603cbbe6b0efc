// Stand-in for Minecraft's BlockEntity (with Forge's IForgeBlockEntity additions the mod uses): only the
// members this mod calls or overrides.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity implements ICapabilityProvider {
    private final BlockEntityType<?> type;
    /** level */
    @Nullable
    protected Level f_58857_;
    /** worldPosition */
    protected final BlockPos f_58858_;
    /** remove */
    protected boolean f_58859_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState: the level keeps it in step with the block */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** getLevel */
    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** setLevel */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** setChanged: nothing is sent (the stand-in world is never saved) */
    public void m_6596_() {
        if (f_58857_ != null) m_155232_(f_58857_, f_58858_, blockState);
    }

    /** setChanged(level, pos, state) */
    protected static void m_155232_(Level level, BlockPos pos, BlockState state) {
    }

    /** load */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata */
    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: empty by default */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket: none by default */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** isRemoved */
    public boolean m_58901_() {
        return f_58859_;
    }

    /** setRemoved (Forge: also invalidates the capabilities) */
    public void m_7651_() {
        this.f_58859_ = true;
        invalidateCaps();
    }

    /** clearRemoved */
    public void m_6339_() {
        this.f_58859_ = false;
    }

    /** Forge: onLoad, called when the block entity joins its level */
    public void onLoad() {
    }

    /** Forge: invalidateCaps */
    public void invalidateCaps() {
    }

    /** Forge: getCapability; nothing by default */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    /** Forge: onDataPacket: loads the packet's tag on the client copy */
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    /** Forge: handleUpdateTag: loads the update tag on the client copy */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /** Forge: getRenderBoundingBox: the block's own box */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + f_58858_.m_123344_() + (f_58857_ == null ? "" : f_58857_.f_46443_ ? " (client)" : " (server)");
    }
}
