/*
 * Holds a missile controller's target, launch code, cooldown, passcode lockout and reactor link,
 * and hands launches to a nearby launch pad. setLaunchCode arms the controller only when the code
 * matches a non-empty passcode. attemptLaunch then checks cooldown, arming and range before
 * launchMissile finds the pad's PART 4 piece and calls its launchMissile. A successful launch
 * disarms, clears the code and starts a cooldown that tick counts down. verifyPasscode counts
 * failures into a timed lockout measured with f_58857_.m_46467_(), and m_5995_ strips Passcode and
 * LaunchCode from its tag.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.LaunchControllerBlock;
import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModSounds;
import com.pelvedex.menu.LaunchControllerMenu;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class LaunchControllerBlockEntity extends BlockEntity implements MenuProvider {
    private int targetX = 0;
    private int targetZ = 0;
    /**
     * Cleared after a successful launch and removed from the m_5995_ tag.
     */
    private String launchCode = "";
    /**
     * Derived in setLaunchCode and reset after a launch; attemptLaunch refuses while it is false.
     */
    private boolean armed = false;
    /**
     * Decremented once per tick call; while above zero attemptLaunch refuses and reports
     * cooldownTicks / 20 seconds, so 130 ticks shows 6.
     */
    private int cooldownTicks = 0;
    
    // Security fields
    private String passcode = "";
    /**
     * Null until setOwner; while null, isOwner is false for every player, and m_183515_ skips the
     * OwnerId key.
     */
    private UUID ownerId = null;
    private String ownerName = "";
    /**
     * Works with lockoutEndTime: the lockout holds while this is true and f_58857_.m_46467_() is
     * below lockoutEndTime; isLockedOut clears it lazily.
     */
    private boolean isLocked = false;
    private int failedAttempts = 0;
    private long lockoutEndTime = 0;
    /**
     * Set by verifyPasscode or setAuthenticated, cleared by clearAuthentication.
     */
    private boolean authenticated = false;
    
    // Reactor linking
    private BlockPos linkedReactorPos = null;
    /**
     * Recomputed by updateReactorLink on each tick where f_58857_.f_46443_ is false, and not
     * saved, so it reads false after loading until that tick runs.
     */
    private boolean isPoweredByReactor = false;
    
    private static final int MAX_FAILED_ATTEMPTS = 3;
    /**
     * Added to f_58857_.m_46467_() to get lockoutEndTime.
     */
    private static final int LOCKOUT_DURATION = 1200; // 1 minute in ticks
    private static final int LAUNCH_COOLDOWN = 600; // 30 seconds in ticks
    
    public LaunchControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LAUNCH_CONTROLLER.get(), pos, state);
    }
    
    @Override
    public Component m_5446_() {
        return Component.m_237113_("Missile Launch Controller");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new LaunchControllerMenu(containerId, playerInventory, this);
    }
    
    /**
     * No validation here; range is checked only at launch by hasValidTarget.
     */
    public void setTargetCoordinates(int x, int z) {
        this.targetX = x;
        this.targetZ = z;
        m_6596_();
        syncToClient();
    }
    
    public void setLaunchCode(String code) {
        this.launchCode = code;
        // An empty passcode never arms, even against an empty code; with passcode "1234", code
        // "1234" arms and "123" does not.
        this.armed = !passcode.isEmpty() && passcode.equals(code);
        m_6596_();
        syncToClient();
    }
    
    public boolean attemptLaunch(Player player) {
        // Checks run in order cooldown, arming, range, so only the first failing reason is
        // reported.
        if (cooldownTicks > 0) {
            player.m_213846_(Component.m_237113_("System cooling down. Please wait " + (cooldownTicks / 20) + " seconds."));
            return false;
        }
        
        if (!armed) {
            player.m_213846_(Component.m_237113_("Invalid launch code!"));
            return false;
        }
        
        if (!hasValidTarget()) {
            player.m_213846_(Component.m_237113_("Invalid target coordinates!"));
            return false;
        }
        
        // Trigger launch sequence
        boolean launchSuccess = launchMissile(player);
        
        // Failures leave the code and arming intact, so the player can retry once the pad problem
        // is fixed.
        if (launchSuccess) {
            armed = false;
            launchCode = "";
            cooldownTicks = LAUNCH_COOLDOWN;
            m_6596_();
            syncToClient();
        }
        
        return launchSuccess;
    }
    
    private boolean hasValidTarget() {
        // Check if target is within range
        int maxRange = 5000; // Maximum missile range
        // Horizontal distance only; y is ignored. With the controller at x=0, z=0, target (3000,
        // 4000) gives exactly 5000 and passes, while (3000, 4001) gives about 5000.8 and fails.
        double distance = Math.sqrt(Math.pow(targetX - f_58858_.m_123341_(), 2) + Math.pow(targetZ - f_58858_.m_123343_(), 2));
        return distance <= maxRange;
    }
    
    private boolean launchMissile(Player player) {
        System.out.println("Attempting to find launch pad from controller at: " + f_58858_);
        
        // Get the connected launch pad and launch from it
        BlockPos launchPadPos = findConnectedLaunchPad();
        if (launchPadPos != null) {
            System.out.println("Found launch pad at: " + launchPadPos);
            BlockEntity blockEntity = f_58857_.m_7702_(launchPadPos);
            System.out.println("Block entity at launch pad: " + (blockEntity != null ? blockEntity.getClass().getSimpleName() : "null"));
            
            if (blockEntity instanceof LaunchPadBlockEntity launchPad) {
                System.out.println("Launch pad block entity found, has missile: " + launchPad.hasMissile());
                // A pad with a missile whose canLaunch is false falls through to the reactor
                // message.
                if (launchPad.hasMissile() && launchPad.canLaunch()) {
                    launchPad.launchMissile(targetX, targetZ);
                    
                    // Set launch controller to activated state
                    setControllerActivated(true);
                    
                    return true;
                } else if (!launchPad.hasMissile()) {
                    player.m_213846_(Component.m_237113_("No missile loaded on launch pad!")
                        .m_130940_(ChatFormatting.RED));
                    return false;
                } else {
                    player.m_213846_(Component.m_237113_("Launch pad must be linked to an active nuclear reactor!")
                        .m_130940_(ChatFormatting.RED));
                    return false;
                }
            } else {
                System.out.println("Block entity at launch pad position is not a LaunchPadBlockEntity");
                System.out.println("Expected: LaunchPadBlockEntity, Got: " + (blockEntity != null ? blockEntity.getClass().getName() : "null"));
                player.m_213846_(Component.m_237113_("Launch pad not found!")
                    .m_130940_(ChatFormatting.RED));
                return false;
            }
        } else {
            System.out.println("No launch pad found in search area");
            player.m_213846_(Component.m_237113_("No connected launch pad found!")
                .m_130940_(ChatFormatting.RED));
            return false;
        }
    }
    
    /**
     * Sets the controller block activation state
     */
    private void setControllerActivated(boolean activated) {
        // Writes only when f_58857_ is non-null, f_46443_ is false and the property actually
        // differs, so repeated calls do not re-set the block with flag 3.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockState currentState = f_58857_.m_8055_(f_58858_);
            if (currentState.m_61143_(LaunchControllerBlock.ACTIVATED) != activated) {
                BlockState newState = currentState.m_61124_(LaunchControllerBlock.ACTIVATED, activated);
                f_58857_.m_7731_(f_58858_, newState, 3);
            }
        }
    }
    
    /**
     * Called when missile launch completes to deactivate controller
     */
    public void onLaunchComplete() {
        // Reverses the ACTIVATED state set by a successful launch.
        setControllerActivated(false);
    }
    
    /**
     * Scans a 7×5×7 box (x and z from -3 to 3, y from -2 to 2), 244 positions excluding its own.
     * It goes y first, then x, then z, and returns the first LAUNCH_PAD block with PART 4, or null
     * if none.
     */
    private BlockPos findConnectedLaunchPad() {
        // Search for a launch pad within a 3-block radius
        for (int y = -2; y <= 2; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    if (x == 0 && z == 0 && y == 0) continue; // Skip self
                    
                    BlockPos checkPos = f_58858_.m_7918_(x, y, z);
                    BlockState blockState = f_58857_.m_8055_(checkPos);
                    
                    if (blockState.m_60713_(ModBlocks.LAUNCH_PAD.get())) {
                        // Make sure it's the center piece (PART value 4)
                        Integer part = blockState.m_61143_(LaunchPadBlock.PART);
                        System.out.println("Found launch pad at: " + checkPos + " (controller at: " + f_58858_ + ") - Part: " + part);
                        // The Integer unboxes for the comparison; other PART values of the same
                        // pad are skipped and the scan continues.
                        if (part == 4) {
                            return checkPos;
                        }
                    }
                }
            }
        }
        System.out.println("No launch pad found near controller at: " + f_58858_);
        return null;
    }
    
    // Getters for GUI
    public int getTargetX() { return targetX; }
    public int getTargetZ() { return targetZ; }
    public String getLaunchCode() { return launchCode; }
    public boolean isArmed() { return armed; }
    public int getCooldownTicks() { return cooldownTicks; }
    
    // Security methods
    public void setOwner(Player player) {
        // Stores the UUID from m_20148_ and the display name; unlike target changes, no
        // syncToClient call follows.
        this.ownerId = player.m_20148_();
        this.ownerName = player.m_7755_().getString();
        m_6596_();
    }
    
    public boolean isOwner(Player player) {
        // A null owner never matches, so an unowned controller reports no owner.
        return ownerId != null && ownerId.equals(player.m_20148_());
    }
    
    public boolean hasPasscode() {
        return !passcode.isEmpty();
    }
    
    public void setPasscode(String newPasscode) {
        // Does not recompute armed; an earlier code keeps its old armed value until setLaunchCode
        // is called again.
        this.passcode = newPasscode;
        m_6596_();
    }
    
    public boolean verifyPasscode(String attemptedPasscode) {
        // Checked before comparing, so even the correct passcode is rejected during lockout, and
        // no failure is counted.
        if (isLockedOut()) {
            // Play warning sound during lockout period
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_5594_(null, f_58858_,
                              ModSounds.NUCLEAR_MISSILE_WARNING.get(), SoundSource.BLOCKS,
                              2.0f, 1.5f); // Higher pitch for lockout warning
            }
            return false;
        }
        
        // With no passcode set, an empty attempt matches and authenticates.
        if (passcode.equals(attemptedPasscode)) {
            failedAttempts = 0;
            authenticated = true;
            m_6596_();
            return true;
        }
        
        // Failed attempt
        failedAttempts++;
        // The third consecutive failure starts the lockout; at time 5000 lockoutEndTime becomes
        // 6200. Later attempts return at the lockout check, so failedAttempts stops at 3.
        if (failedAttempts >= MAX_FAILED_ATTEMPTS) {
            lockoutEndTime = f_58857_.m_46467_() + LOCKOUT_DURATION;
            isLocked = true;
            
            // Play louder lockout warning sound
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_5594_(null, f_58858_,
                              ModSounds.NUCLEAR_MISSILE_WARNING.get(), SoundSource.BLOCKS,
                              3.0f, 1.0f);
            }
        }
        m_6596_();
        return false;
    }
    
    public boolean isLockedOut() {
        if (isLocked && f_58857_ != null) {
            // Expiry happens only when this is called: the first call at or after lockoutEndTime
            // clears isLocked and failedAttempts, so getFailedAttempts can read 3 until then.
            if (f_58857_.m_46467_() >= lockoutEndTime) {
                isLocked = false;
                failedAttempts = 0;
                m_6596_();
                return false;
            }
            return true;
        }
        return false;
    }
    
    public boolean isAuthenticated() {
        return authenticated;
    }
    
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
        m_6596_();
    }
    
    public void clearAuthentication() {
        this.authenticated = false;
        m_6596_();
    }
    
    public int getFailedAttempts() {
        return failedAttempts;
    }
    
    public long getRemainingLockoutTime() {
        if (isLocked && f_58857_ != null) {
            // Does not expire the lock itself; with lockoutEndTime 6200 and time 5900 it returns
            // 300, and 0 once past the end.
            long remaining = lockoutEndTime - f_58857_.m_46467_();
            return remaining > 0 ? remaining : 0;
        }
        return 0;
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        // Writes the persistent fields under fixed keys. ownerId is written only when set, and the
        // reactor link as three ints only when linked; isPoweredByReactor is not written.
        super.m_183515_(tag);
        tag.m_128405_("TargetX", targetX);
        tag.m_128405_("TargetZ", targetZ);
        tag.m_128359_("LaunchCode", launchCode);
        tag.m_128379_("Armed", armed);
        tag.m_128405_("Cooldown", cooldownTicks);
        
        // Security data
        tag.m_128359_("Passcode", passcode);
        if (ownerId != null) {
            tag.m_128362_("OwnerId", ownerId);
        }
        tag.m_128359_("OwnerName", ownerName);
        tag.m_128379_("IsLocked", isLocked);
        tag.m_128405_("FailedAttempts", failedAttempts);
        tag.m_128356_("LockoutEndTime", lockoutEndTime);
        tag.m_128379_("Authenticated", authenticated);
        
        // Reactor link data
        if (linkedReactorPos != null) {
            tag.m_128405_("ReactorX", linkedReactorPos.m_123341_());
            tag.m_128405_("ReactorY", linkedReactorPos.m_123342_());
            tag.m_128405_("ReactorZ", linkedReactorPos.m_123343_());
        }
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        targetX = tag.m_128451_("TargetX");
        targetZ = tag.m_128451_("TargetZ");
        launchCode = tag.m_128461_("LaunchCode");
        armed = tag.m_128471_("Armed");
        cooldownTicks = tag.m_128451_("Cooldown");
        
        // Security data
        passcode = tag.m_128461_("Passcode");
        // A missing OwnerId leaves ownerId unchanged rather than nulling it, whereas a missing
        // reactor key resets linkedReactorPos to null.
        if (tag.m_128403_("OwnerId")) {
            ownerId = tag.m_128342_("OwnerId");
        }
        ownerName = tag.m_128461_("OwnerName");
        isLocked = tag.m_128471_("IsLocked");
        failedAttempts = tag.m_128451_("FailedAttempts");
        lockoutEndTime = tag.m_128454_("LockoutEndTime");
        authenticated = tag.m_128471_("Authenticated");
        
        // Reactor link data
        if (tag.m_128441_("ReactorX") && tag.m_128441_("ReactorY") && tag.m_128441_("ReactorZ")) {
            linkedReactorPos = new BlockPos(tag.m_128451_("ReactorX"), tag.m_128451_("ReactorY"), tag.m_128451_("ReactorZ"));
        } else {
            linkedReactorPos = null;
        }
    }
    
    @Override
    public CompoundTag m_5995_() {
        // Builds the full tag through m_183515_, then deletes Passcode and LaunchCode so neither
        // is carried in this tag.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        tag.m_128473_("Passcode");
        tag.m_128473_("LaunchCode");
        return tag;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    
    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Passes the same state as old and new with flag 3; it does nothing when f_58857_ is
            // null or f_46443_ is true.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
    
    // Reactor linking methods
    public void linkToReactor(BlockPos reactorPos) {
        // No range or type check here; updateReactorLink enforces both on the next qualifying
        // tick.
        this.linkedReactorPos = reactorPos;
        m_6596_();
    }
    
    public void unlinkReactor() {
        // Also drops the power flag, so an unlinked controller never reports reactor power.
        this.linkedReactorPos = null;
        this.isPoweredByReactor = false;
        m_6596_();
    }
    
    private void updateReactorLink(Level level) {
        if (linkedReactorPos == null) {
            this.isPoweredByReactor = false;
            return;
        }
        
        // Check if we're still within link range (100 blocks)
        double distanceSq = f_58858_.m_123331_(linkedReactorPos);
        if (distanceSq > 10000) { // 100 blocks squared
            unlinkReactor();
            return;
        }
        
        // Check if reactor still exists and is active
        BlockEntity blockEntity = level.m_7702_(linkedReactorPos);
        // A missing or different block entity at the stored position unlinks.
        if (blockEntity instanceof NuclearControllerBlockEntity) {
            BlockState reactorState = level.m_8055_(linkedReactorPos);
            // m_61138_ confirms the ACTIVE property exists before m_61143_ reads it; states
            // without it count as unpowered.
            if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE)) {
                this.isPoweredByReactor = reactorState.m_61143_(NuclearControllerBlock.ACTIVE);
            } else {
                this.isPoweredByReactor = false;
            }
        } else {
            unlinkReactor();
        }
    }
    
    public boolean isPoweredByReactor() {
        return isPoweredByReactor;
    }
    
    public BlockPos getLinkedReactorPos() {
        return linkedReactorPos;
    }
    
    // Tick method to handle cooldown and reactor linking
    public void tick() {
        // The reactor link is refreshed only when f_46443_ is false, but the cooldown counts down
        // whenever tick runs.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            updateReactorLink(f_58857_);
        }
        
        if (cooldownTicks > 0) {
            cooldownTicks--;
            // From 600 this fires at 580, 560 and so on down to 0, so clients also see the final
            // zero.
            if (cooldownTicks % 20 == 0) { // Sync every second
                m_6596_();
                syncToClient();
            }
        }
    }
}
