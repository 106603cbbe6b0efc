/*
 * Runs a recurring safety check for a reactor screen block on the server. Once per 24000-tick
 * cycle it starts an alarm and counts down 1200 ticks while playing sounds and warning nearby
 * players. If no code arrives in time, it flags the reactor as shut down and re-runs the
 * multiblock check of an adjacent controller. serverTick hands each server tick to tick, which
 * calls startAlarm or shutdownReactor. The public validateCode and onCorrectCodeEntered clear the
 * alarm and restart the cycle. The four state fields are saved to NBT and go to clients through
 * the update packet, so the screen can show the countdown.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.NuclearReactorScreenBlock;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.menu.NuclearReactorScreenMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class NuclearReactorScreenBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Compared by exact string equality in validateCode, and returned unchanged by
     * getRequiredCode.
     */
    private static final String REQUIRED_CODE = "684-253-958";
    /**
     * Used both for the start-of-cycle window in tick and for the minimum gap since the last
     * correct entry in shouldRequireCode.
     */
    public static final int TICKS_PER_DAY = 24000;
    /**
     * Counted down by one per server tick, so the alarm warns at 20-tick steps for 60 steps before
     * the shutdown.
     */
    private static final int WARNING_TIME = 1200; // 60 seconds

    /**
     * -1 means no code has ever been entered, which makes shouldRequireCode return true at the
     * first window.
     */
    private long lastCodeEntryTime = -1;
    private boolean alarmActive = false;
    private int alarmCountdown = 0;
    /**
     * While set, the alarm cannot start again; only onCorrectCodeEntered clears it, and it
     * survives saves.
     */
    private boolean reactorShutdown = false;

    public NuclearReactorScreenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUCLEAR_REACTOR_SCREEN.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  NuclearReactorScreenBlockEntity entity) {
        // The pattern match binds the ServerLevel that tick needs; any other level is skipped.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            entity.tick(serverLevel, pos, state);
        }
    }

    private void tick(ServerLevel level, BlockPos pos, BlockState state) {
        long currentTime = level.m_46467_();

        // Check if it's time to require code entry (every 24000 ticks)
        if (currentTime % TICKS_PER_DAY < 100 && shouldRequireCode(currentTime)) {
            // Needed because the window stays open for 100 ticks; without this guard the countdown
            // would restart on every tick of the window.
            if (!alarmActive && !reactorShutdown) {
                startAlarm(level, pos, state);
            }
        }

        // Handle alarm countdown
        if (alarmActive) {
            // Decremented before the checks. From 1200, the first sound and message come at 1180
            // showing 59 seconds, and the last at 0 showing 0 seconds, in the same tick as the
            // shutdown.
            alarmCountdown--;

            // Play alarm sound every second
            if (alarmCountdown % 20 == 0) {
                level.m_5594_(null, pos, SoundEvents.f_11699_,
                        SoundSource.BLOCKS, 3.0F, 0.5F);
                level.m_5594_(null, pos, SoundEvents.f_12167_.m_203334_(),
                        SoundSource.BLOCKS, 2.0F, 0.3F);

                // Send warning message to nearby players
                int secondsLeft = alarmCountdown / 20;
                level.m_6907_().forEach(player -> {
                    // Only players for whom this call returns less than 256 squared (65536) get
                    // the warning.
                    if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 256 * 256) {
                        player.m_5661_(
                                Component.m_237113_("⚠ REACTOR SAFETY: Enter code in " + secondsLeft + " seconds! ⚠")
                                        .m_130938_(style -> style.m_178520_(0xFF0000).m_131136_(true)),
                                true
                        );
                    }
                });
            }

            // Time's up - shutdown reactor
            if (alarmCountdown <= 0) {
                // shutdownReactor clears alarmActive, so the countdown stops; the block update
                // below is still sent in this tick.
                shutdownReactor(level, pos, state);
            }

            // The block update sends the countdown, and the cleared alarm after a shutdown, to the
            // client, where the code screen reads them.
            level.m_7260_(pos, state, state, 3);
        }

        m_6596_();
    }

    /**
     * Returns true when no code was ever entered, or when at least 24000 ticks have passed since
     * the last one. An entry at 24050 makes tick 48049 return false and 48050 return true.
     */
    private boolean shouldRequireCode(long currentTime) {
        if (lastCodeEntryTime < 0) {
            return true; // First time - require code
        }

        long timeSinceLastEntry = currentTime - lastCodeEntryTime;
        return timeSinceLastEntry >= TICKS_PER_DAY;
    }

    /**
     * Starts the countdown at the full 1200 ticks and switches the screen to DANGER; tick then
     * does the per-tick work.
     */
    private void startAlarm(ServerLevel level, BlockPos pos, BlockState state) {
        alarmActive = true;
        alarmCountdown = WARNING_TIME;

        // Initial alarm sound
        level.m_5594_(null, pos, SoundEvents.f_11860_,
                SoundSource.BLOCKS, 2.0F, 1.5F);

        // Update screen to DANGER state
        setScreenState(level, pos, state, NuclearReactorScreenBlock.ScreenState.DANGER);
    }

    /**
     * Leaves the screen in DANGER and sets reactorShutdown, which keeps tick from starting a new
     * alarm until a correct code is entered.
     */
    private void shutdownReactor(ServerLevel level, BlockPos pos, BlockState state) {
        reactorShutdown = true;
        alarmActive = false;

        // Update screen to DANGER
        setScreenState(level, pos, state, NuclearReactorScreenBlock.ScreenState.DANGER);

        // Shutdown sound
        level.m_5594_(null, pos, SoundEvents.f_11738_,
                SoundSource.BLOCKS, 3.0F, 0.5F);

        // Shutdown nearby reactor (look for controller in multiblock)
        deactivateNearbyReactor(level, pos);

        // Message all nearby players
        level.m_6907_().forEach(player -> {
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < 256 * 256) {
                player.m_5661_(
                        Component.m_237113_("⚠ REACTOR EMERGENCY SHUTDOWN - SAFETY CODE NOT ENTERED ⚠")
                                .m_130938_(style -> style.m_178520_(0xFF0000).m_131136_(true)),
                        false
                );
            }
        });
    }

    /**
     * Exact, case-sensitive match; a null argument gives false, because equals is called on the
     * constant.
     */
    public boolean validateCode(String enteredCode) {
        return REQUIRED_CODE.equals(enteredCode);
    }

    /**
     * Resets all alarm state and records the current time, so shouldRequireCode stays false for
     * the next 24000 ticks. The screen returns to ON only if an adjacent controller reports
     * ACTIVE; otherwise it keeps its current state.
     */
    public void onCorrectCodeEntered(ServerLevel level, BlockPos pos, BlockState state) {
        lastCodeEntryTime = level.m_46467_();
        alarmActive = false;
        alarmCountdown = 0;
        reactorShutdown = false;

        // Restore screen to ON state
        if (isReactorActive(level, pos)) {
            setScreenState(level, pos, state, NuclearReactorScreenBlock.ScreenState.ON);
        }

        // Success sound
        level.m_5594_(null, pos, SoundEvents.f_11871_,
                SoundSource.BLOCKS, 1.0F, 1.0F);

        m_6596_();
        level.m_7260_(pos, state, state, 3);
    }

    private void setScreenState(ServerLevel level, BlockPos pos, BlockState state,
                                NuclearReactorScreenBlock.ScreenState screenState) {
        // A state without the STATE property is left as it is instead of failing when the property
        // is set.
        if (state.m_61138_(NuclearReactorScreenBlock.STATE)) {
            level.m_7731_(pos, state.m_61124_(NuclearReactorScreenBlock.STATE, screenState), 3);
        }
    }

    /**
     * Scans the 3 by 3 square at the screen's own height and re-runs checkAndFormMultiblock on the
     * first controller found, then stops. With no adjacent controller, nothing happens.
     */
    private void deactivateNearbyReactor(ServerLevel level, BlockPos pos) {
        // Look for a nearby NuclearControllerBlock and re-check its multiblock
        for (BlockPos checkPos : BlockPos.m_121940_(pos.m_7918_(-1, 0, -1), pos.m_7918_(1, 0, 1))) {
            BlockState checkState = level.m_8055_(checkPos);
            if (checkState.m_60734_() instanceof NuclearControllerBlock controllerBlock) {
                controllerBlock.checkAndFormMultiblock(level, checkPos, checkState);
                break;
            }
        }
    }

    /**
     * Uses the same 3 by 3 scan at the screen's height. Returns the first controller's ACTIVE
     * value, or false when no controller is adjacent.
     */
    private boolean isReactorActive(ServerLevel level, BlockPos pos) {
        // Check if reactor is still intact nearby
        for (BlockPos checkPos : BlockPos.m_121940_(pos.m_7918_(-1, 0, -1), pos.m_7918_(1, 0, 1))) {
            BlockState checkState = level.m_8055_(checkPos);
            if (checkState.m_60734_() instanceof NuclearControllerBlock) {
                return checkState.m_61143_(NuclearControllerBlock.ACTIVE);
            }
        }
        return false;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Reads the same four keys that m_183515_ writes; the key names must stay in step between
        // the two methods.
        this.lastCodeEntryTime = tag.m_128454_("LastCodeEntry");
        this.alarmActive = tag.m_128471_("AlarmActive");
        this.alarmCountdown = tag.m_128451_("AlarmCountdown");
        this.reactorShutdown = tag.m_128471_("ReactorShutdown");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("LastCodeEntry", this.lastCodeEntryTime);
        tag.m_128379_("AlarmActive", this.alarmActive);
        tag.m_128405_("AlarmCountdown", this.alarmCountdown);
        tag.m_128379_("ReactorShutdown", this.reactorShutdown);
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // m_58483_ returns this packet, and its data comes from m_5995_ through m_187482_, so
        // clients receive the fields that drive the countdown display.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.modern_missions.nuclear_reactor_screen");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInventory, Player player) {
        return new NuclearReactorScreenMenu(windowId, playerInventory, this);
    }

    public String getRequiredCode() {
        return REQUIRED_CODE;
    }

    public boolean isAlarmActive() {
        return alarmActive;
    }

    public int getAlarmCountdown() {
        return alarmCountdown;
    }

    public long getLastCodeEntryTime() {
        return lastCodeEntryTime;
    }

    public boolean isReactorShutdown() {
        return reactorShutdown;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }

}
