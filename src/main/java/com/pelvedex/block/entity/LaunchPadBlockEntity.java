/*
 * Holds a launch pad's state: whether it carries a missile, its type, a target X/Z, a countdown in
 * ticks and an optional linked reactor position. A countdown begins in launchMissile, which
 * requires a missile, a non-null f_58857_ with f_46443_ false and canLaunch true, and then calls
 * startCountdown. tick lowers countdownTicks by one per call, sends messages, sounds and per-type
 * particles, and calls performActualLaunch at zero. performActualLaunch spawns the missile entity,
 * clears the missile and countdown and notifies nearby controllers. instantLaunch and
 * forceInstantLaunch skip both the countdown and the reactor check. Fields are written to and read
 * back from tags, and the update tag carries only three of them.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.client.CameraShakeHandler;
import com.pelvedex.entity.ChemicalGasBombEntity;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LaunchPadBlockEntity extends BlockEntity implements GeoBlockEntity {
    
    /**
     * Built once from this instance and handed out unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    private boolean hasMissile = false;
    /**
     * No value is rejected: any string other than "chemical" spawns the nuclear entity in
     * performActualLaunch, but only "chemical" and "nuclear" get countdown particles in tick, so
     * any other value launches with no effects beforehand.
     */
    private String missileType = "nuclear"; // Default to nuclear, can be "nuclear" or "chemical"
    /**
     * -1 means idle and a positive value means counting. Zero exists only briefly, inside tick or
     * an instant launch, before performActualLaunch resets it to -1; a loaded zero is also turned
     * into -1.
     */
    private int countdownTicks = -1; // -1 = not counting down, >0 = ticks remaining
    /**
     * tick decrements before it checks, so starting from 200 the whole-second values it sees are
     * 180, 160 … 20, 0, giving secondsLeft 9 down to 0.
     */
    private static final int COUNTDOWN_DURATION = 200; // 10 seconds (200 ticks)
    /**
     * instantLaunch treats the pair (0, 0) as no target, while forceInstantLaunch accepts it.
     */
    private int targetX = 0;
    private int targetZ = 0;
    
    // Reactor linking system
    private BlockPos linkedReactorPos = null;
    /**
     * Recomputed by updateReactorLink and never written to a tag, so after loading it stays false
     * until tick runs with f_46443_ false.
     */
    private boolean isPoweredByReactor = false;
    
    /**
     * A single looping animation; the predicate reapplies it on every call, so no other animation
     * is ever chosen.
     */
    private static final RawAnimation IDLE = 
        RawAnimation.begin().thenLoop("animation.nuclear_launch_pad.idle");
    
    public LaunchPadBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LAUNCH_PAD.get(), pos, blockState);
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0, with predicate run by the controller to pick the animation.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }
    
    private PlayState predicate(AnimationState<LaunchPadBlockEntity> animationState) {
        animationState.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    public boolean hasMissile() {
        return hasMissile;
    }
    
    /**
     * If the current block state has HAS_MISSILE, writes the new value into it with flag 3.
     * Otherwise it calls m_7260_ with the same state as old and new. When f_58857_ is null, only
     * the field and m_6596_ take effect.
     */
    public void setHasMissile(boolean hasMissile) {
        this.hasMissile = hasMissile;
        m_6596_();
        if (f_58857_ != null) {
            // Update blockstate and send block update to clients
            BlockState currentState = f_58857_.m_8055_(m_58899_());
            if (currentState.m_61138_(LaunchPadBlock.HAS_MISSILE)) {
                BlockState newState = currentState.m_61124_(LaunchPadBlock.HAS_MISSILE, hasMissile);
                f_58857_.m_7731_(m_58899_(), newState, 3);
            } else {
                // Fallback for any states without the property
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        }
    }
    
    public String getMissileType() {
        return missileType;
    }
    
    /**
     * Stored without checks; see missileType for how unknown values behave.
     */
    public void setMissileType(String type) {
        this.missileType = type;
        m_6596_();
    }
    
    public int getCountdownTicks() {
        return countdownTicks;
    }
    
    /**
     * True only for positive values, so the idle -1 and the transient 0 both read as not counting.
     */
    public boolean isCountingDown() {
        return countdownTicks > 0;
    }
    
    /**
     * Starts only when countdownTicks is 0 or below; a running countdown keeps its ticks and its
     * old target. It checks neither hasMissile nor the reactor, so callers other than
     * launchMissile bypass those rules.
     */
    public void startCountdown(int targetX, int targetZ) {
        System.out.println("startCountdown called at " + m_58899_() + " - current countdownTicks: " + countdownTicks + ", targetX: " + targetX + ", targetZ: " + targetZ);
        if (countdownTicks <= 0) {
            this.targetX = targetX;
            this.targetZ = targetZ;
            this.countdownTicks = COUNTDOWN_DURATION;
            m_6596_();
            System.out.println("Countdown started! Set countdownTicks to: " + countdownTicks);
            // m_7260_ runs only when f_46443_ is false, with the same state passed as old and new.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                // Force synchronization to clients when countdown starts
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        } else {
            System.out.println("Countdown NOT started - already counting down: " + countdownTicks);
        }
    }
    
    public void launchMissile(int targetX, int targetZ) {
        // Guards run in this order: missile present, f_58857_ non-null, f_46443_ false, no running
        // countdown, and finally the reactor check.
        if (!hasMissile || f_58857_ == null || f_58857_.f_46443_) return;
        if (countdownTicks > 0) return; // Already counting down
        
        // Check if pad is linked to a powered reactor
        if (!canLaunch()) return;
        
        startCountdown(targetX, targetZ);
    }
    
    /**
     * Reflects the last updateReactorLink result, so unlinking or an inactive reactor stops new
     * countdowns; a countdown already running is not cancelled.
     */
    public boolean canLaunch() {
        // Launch pad can only be used if linked to an active reactor
        return isPoweredByReactor;
    }
    
    public void tick() {
        // The reactor link is refreshed before the countdown work, so canLaunch is current
        // whenever launchMissile is called between ticks.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            updateReactorLink(f_58857_);
        }
        if (countdownTicks > 0) {
            // Debug: log ticking once per second
            if (countdownTicks % 20 == 0) {
                System.out.println("Launch pad ticking - countdownTicks: " + countdownTicks + " at " + m_58899_());
            }
            
            // Decremented first, so every check below sees the new value; a countdown started at
            // 200 reaches 0 on the 200th call.
            countdownTicks--;
            
            // Add camera shake during countdown
            if (f_58857_.f_46443_) {
                // Runs only when f_46443_ is true and receives the remaining ticks after the
                // decrement.
                CameraShakeHandler.addMissileShake(m_58899_(), countdownTicks);
            }
            
            // Show countdown to nearby players every second
            if (countdownTicks % 20 == 0) {
                // Integer division, for example 180 / 20 = 9 and 20 / 20 = 1. At 0 secondsLeft is
                // 0, so no action bar text is shown.
                int secondsLeft = countdownTicks / 20;
                if (!f_58857_.f_46443_) {
                    // Show countdown to all players within 30 blocks
                    for (Player player : f_58857_.m_45976_(Player.class, 
                        new AABB(m_58899_()).m_82400_(30))) {
                        if (secondsLeft > 0) {
                            player.m_5661_(
                                Component.m_237113_("T-" + secondsLeft + "..."), 
                                true // Show in action bar
                            );
                        }
                    }
                    
                    // Play warning sound at 9 seconds for missile warning
                    if (secondsLeft == 9) {
                        playLaunchWarning();
                    }
                    
                    // Play beeping sound every second during countdown
                    // Louder for the last 9 seconds
                    if (secondsLeft <= 9 && secondsLeft > 0) {
                        f_58857_.m_5594_(null, m_58899_(),
                            SoundEvents.f_12210_.get(),
                            SoundSource.BLOCKS, 2.0F, 1.0F);
                    } else if (secondsLeft > 9) {
                        f_58857_.m_5594_(null, m_58899_(),
                            SoundEvents.f_12215_.get(),
                            SoundSource.BLOCKS, 1.0F, 1.0F); // Standard volume for first part
                    }
                    
                    // Add warning sounds at 5 seconds
                    if (secondsLeft == 5) {
                        f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11739_, 
                            SoundSource.BLOCKS, 2.0F, 0.5F);
                        f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11767_, 
                            SoundSource.BLOCKS, 1.5F, 0.7F);
                    }
                }
            }
            
            // Spawn countdown particles based on missile type
            if (!f_58857_.f_46443_ && f_58857_ instanceof ServerLevel serverLevel) {
                if ("chemical".equals(missileType)) {
                    createChemicalCountdownEffects(serverLevel, countdownTicks);
                } else if ("nuclear".equals(missileType)) {
                    createNuclearCountdownEffects(serverLevel, countdownTicks);
                }
            }
            
            // Launch when countdown reaches 0
            if (countdownTicks == 0 && !f_58857_.f_46443_) {
                performActualLaunch();
            }
            
            m_6596_();
            
            // Send block update to clients every 5 ticks while counting down
            if (!f_58857_.f_46443_ && countdownTicks % 5 == 0) {
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        }
    }
    
    /**
     * Plays the siren and the rumble in the same call. performActualLaunch later stops the rumble
     * for players within 50 blocks.
     */
    private void playLaunchWarning() {
        // Play the military warning siren
        f_58857_.m_5594_(null, m_58899_(), 
            com.pelvedex.init.ModSounds.NUCLEAR_MISSILE_WARNING.get(), 
            SoundSource.HOSTILE, 1.0F, 1.0F);
            
        // Start the rumbling sound
        f_58857_.m_5594_(null, m_58899_(),
            com.pelvedex.init.ModSounds.MISSILE_COUNTDOWN_RUMBLING.get(),
            SoundSource.BLOCKS, 4.0F, 1.0F);
    }
    
    /**
     * Needs a missile and a preset nonzero target, but not a powered reactor. Any running
     * countdown is overridden, because countdownTicks is forced to 0 and then reset to -1 by the
     * launch.
     */
    public boolean instantLaunch() {
        if (!hasMissile || f_58857_ == null || f_58857_.f_46443_) return false;
        
        // Must have preset target coordinates
        if (targetX == 0 && targetZ == 0) {
            return false;
        }
        
        // Skip countdown and launch immediately
        this.countdownTicks = 0;
        performActualLaunch();
        return true;
    }
    
    /**
     * Sets the given target, even (0, 0), and launches without a countdown or reactor check.
     */
    public boolean forceInstantLaunch(int targetX, int targetZ) {
        if (!hasMissile || f_58857_ == null || f_58857_.f_46443_) return false;
        
        // Set the target coordinates
        this.targetX = targetX;
        this.targetZ = targetZ;
        
        // Skip countdown and launch immediately
        this.countdownTicks = 0;
        performActualLaunch();
        return true;
    }
    
    private void performActualLaunch() {
        // Repeats the guards because tick and both instant-launch methods call this directly.
        if (!hasMissile || f_58857_ == null || f_58857_.f_46443_) return;
        if (!(f_58857_ instanceof ServerLevel serverLevel)) return;
        
        // Stop the missile countdown rumbling sound for all nearby players
        for (Player player : f_58857_.m_45976_(Player.class, 
            new AABB(m_58899_()).m_82400_(50))) {
            if (player instanceof ServerPlayer serverPlayer) {
                // Use a silent, permission level 4 command to stop the specific sound for this player
                serverLevel.m_7654_().m_129892_().m_230957_(
                    serverLevel.m_7654_().m_129893_().m_81324_().m_81325_(4), 
                    "stopsound " + serverPlayer.m_7755_().getString() + " * modern_missions:missile_countdown_rumbling"
                );
            }
        }
        
        // Remove the missile from the pad and spawn it
        setHasMissile(false);
        
        // Spawns at the block's horizontal centre, 1.5 above its base, moving straight up at 1
        // block per tick.
        double spawnX = m_58899_().m_123341_() + 0.5;
        double spawnY = m_58899_().m_123342_() + 1.5; // Spawn 1.5 blocks above launch pad
        double spawnZ = m_58899_().m_123343_() + 0.5;
        Vec3 initialVelocity = new Vec3(0, 1, 0); // Launching straight up
        
        // Only "chemical" selects the gas bomb; every other type string spawns the nuclear
        // missile.
        if ("chemical".equals(missileType)) {
            // Create a new chemical gas bomb entity
            ChemicalGasBombEntity missile = new ChemicalGasBombEntity(ModEntities.CHEMICAL_GAS_BOMB.get(), f_58857_);
            missile.m_6034_(spawnX, spawnY, spawnZ);
            missile.m_20256_(initialVelocity);
            // Set target coordinates for the missile
            missile.setTargetCoordinates(targetX, targetZ);
            f_58857_.m_7967_(missile);
        } else {
            // Default to nuclear missile
            NuclearMissileEntity missile = new NuclearMissileEntity(ModEntities.NUCLEAR_MISSILE.get(), f_58857_);
            missile.m_6034_(spawnX, spawnY, spawnZ);
            missile.m_20256_(initialVelocity);
            // Set target coordinates for the missile
            missile.setTargetCoordinates(targetX, targetZ);
            f_58857_.m_7967_(missile);
        }
        
        // Launch effects - different sound based on missile type
        if ("chemical".equals(missileType)) {
            f_58857_.m_5594_(null, m_58899_(), 
                com.pelvedex.init.ModSounds.CHEMICAL_GAS_BOMB_LAUNCH.get(), 
                SoundSource.BLOCKS, 3.0F, 1.0F);
        } else {
            f_58857_.m_5594_(null, m_58899_(), 
                com.pelvedex.init.ModSounds.NUCLEAR_MISSILE_LAUNCH.get(), 
                SoundSource.BLOCKS, 3.0F, 1.0F);
        }
        f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 2.0F, 0.5F);
        
        // Launch smoke particles
        createLaunchParticles(serverLevel, m_58899_());
        
        // Returning to -1 makes isCountingDown false and lets startCountdown accept the next
        // launch.
        countdownTicks = -1; // Reset countdown
        m_6596_();
        
        // Notify any controller that the launch is complete
        notifyControllersLaunchComplete();
    }
    
    /**
     * Scans a 7 by 5 by 7 box around the pad, which is 245 positions minus the pad itself, so 244
     * checks. Every match whose block is LAUNCH_CONTROLLER and whose block entity is
     * LaunchControllerBlockEntity is notified, so several controllers may each receive
     * onLaunchComplete.
     */
    private void notifyControllersLaunchComplete() {
        // Search for controllers within range 
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue; // Skip self
                    
                    BlockPos checkPos = m_58899_().m_7918_(dx, dy, dz);
                    if (f_58857_.m_8055_(checkPos).m_60713_(ModBlocks.LAUNCH_CONTROLLER.get())) {
                        BlockEntity be = f_58857_.m_7702_(checkPos);
                        if (be instanceof LaunchControllerBlockEntity controller) {
                            controller.onLaunchComplete();
                        }
                    }
                }
            }
        }
    }
    
    private void createChemicalCountdownEffects(ServerLevel serverLevel, int countdown) {
        // Create continuous chemical venting during countdown
        BlockPos pos = m_58899_();
        // Counted in whole seconds left. For example countdown 199 gives 11 - 9 = 2 and countdown
        // 10 gives 11. The Math.max keeps it at least 1 if the countdown is above 220.
        int intensity = Math.max(1, 11 - (countdown / 20)); // More intense as it gets closer to launch
        
        // Main chemical venting - continuous
        if (countdown % 2 == 0) { // Every 0.1 seconds for smooth flow
            // Gas venting in a ring around the pad center
            for (int i = 0; i < intensity; i++) {
                double angle = f_58857_.f_46441_.m_188500_() * Math.PI * 2;
                double distance = 0.3 + f_58857_.f_46441_.m_188500_() * 0.2;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;
                
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                    pos.m_123341_() + 0.5 + offsetX,
                    pos.m_123342_() + 0.5 + f_58857_.f_46441_.m_188500_() * 1.5,
                    pos.m_123343_() + 0.5 + offsetZ,
                    1, 0, 0.02, 0, 0.01);
                
                // Occasional extra vapor
                if (countdown % 10 == 0 && f_58857_.f_46441_.m_188501_() < 0.3) {
                    serverLevel.m_8767_(ParticleTypes.f_123803_,
                        pos.m_123341_() + 0.5 + offsetX,
                        pos.m_123342_() + 1.5,
                        pos.m_123343_() + 0.5 + offsetZ,
                        1, 0, 0, 0, 0);
                }
            }
        }
        
        // Chemical bubbling in the final 5 seconds
        if (countdown < 100) {
            // Integer division. Countdown 99 gives 0 vents and 80 gives 1, so bubbling actually
            // starts at 80 and rises to 5 at countdown 0.
            int ventCount = (100 - countdown) / 20; // More vents as it gets closer
            for (int i = 0; i < ventCount; i++) {
                double angle = f_58857_.f_46441_.m_188500_() * Math.PI * 2;
                double speed = 0.1 + f_58857_.f_46441_.m_188500_() * 0.2; // Variable flow speeds
                
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.3,
                    pos.m_123343_() + 0.5,
                    2,
                    Math.cos(angle) * speed, 0.1, Math.sin(angle) * speed,
                    0.05);
            }
        }
        
        // Chemical splashes in final phase
        if (countdown < 60 && countdown % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                pos.m_123341_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 0.5,
                pos.m_123342_() + 1.0 + f_58857_.f_46441_.m_188500_() * 0.5,
                pos.m_123343_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 0.5,
                1, 0, 0, 0, 0);
        }
        
        // Wispy gas particles in final 3 seconds
        if (countdown < 60) {
            // Three particles on every tick below 60, with no tick filter.
            for (int i = 0; i < 3; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123755_,
                    pos.m_123341_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 1.0,
                    pos.m_123342_() + 0.2,
                    pos.m_123343_() + 0.5 + (f_58857_.f_46441_.m_188500_() - 0.5) * 1.0,
                    1, 0, 0.05, 0, 0.02);
            }
        }
        
        // Periodic alarm sound
        if (countdown % 30 == 0 && countdown < 150) {
            f_58857_.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.5F, 2.0F);
        }
        
        // Extra sound once per second during the final 4 seconds
        if (countdown < 80 && countdown % 20 == 0) {
            f_58857_.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 0.7F, 1.2F);
        }
    }
    
    /**
     * Unlike the chemical effects, particles are sent per player to each ServerPlayer of the level
     * whose squared distance to the pad is under 512 * 512 = 262144. The work therefore grows with
     * the number of nearby players.
     */
    private void createNuclearCountdownEffects(ServerLevel serverLevel, int countdown) {
        // Nuclear missile launch effects, sent with long-distance visibility
        BlockPos pos = m_58899_();
        
        double centerX = pos.m_123341_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;
        
        // Send effects to every player within a 512 block radius
        for (ServerPlayer player : serverLevel.m_6907_()) {
            double dx = player.m_20185_() - centerX;
            double dy = player.m_20186_() - pos.m_123342_();
            double dz = player.m_20189_() - centerZ;
            double distanceSq = dx * dx + dy * dy + dz * dz;
            if (distanceSq < 512 * 512) {
            
                // Rises from 0 to 1 as the countdown falls; for example countdown 100 gives 1 -
                // 100 / 200 = 0.5.
                float progress = 1.0f - (float)countdown / COUNTDOWN_DURATION; // 0 to 1 over countdown
                
                // PHASE 1: Steam and vapor (after the first second)
                if (countdown < 180 && countdown % 2 == 0) {
                    // Truncated to an int: at countdown 178 progress is 0.11, giving 3.77, so 3
                    // particles; at 0 it gives 10.
                    int steamCount = (int)(3 + progress * 7); // 3-10 particles based on progress
                    for (int i = 0; i < steamCount; i++) {
                        double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
                        double radius = 0.8 + serverLevel.f_46441_.m_188500_() * 0.4;
                        double steamX = centerX + Math.cos(angle) * radius;
                        double steamZ = centerZ + Math.sin(angle) * radius;
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123796_, true,
                            steamX, pos.m_123342_() + 0.1, steamZ,
                            1, 0.1, 0.05, 0.1, 0.02);
                    }
                }
                
                // PHASE 2: Core energy, growing as launch nears
                if (countdown % 3 == 0) { // Every 0.15 seconds for smooth progression
                    // Integer division: countdown 199 gives 5 - 4 = 1, countdown 120 gives 2, and
                    // below 40 it gives 5.
                    int coreEnergyCount = Math.max(1, 5 - (countdown / 40)); // 1-5 particles
                    for (int i = 0; i < coreEnergyCount; i++) {
                        serverLevel.m_8624_(player, ParticleTypes.f_123755_, true,
                            centerX, pos.m_123342_() + 0.2, centerZ,
                            2, 0.15, 0.1, 0.15, 0.01);
                    }
                }
                
                // PHASE 3: Shockwave buildup (final 5 seconds)
                if (countdown < 100 && countdown % 5 == 0) {
                    for (int i = 0; i < 5; i++) {
                        double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
                        double distance = 0.5 + serverLevel.f_46441_.m_188500_() * 2.0;
                        double ringX = centerX + Math.cos(angle) * distance;
                        double ringZ = centerZ + Math.sin(angle) * distance;
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123762_, true,
                            ringX, pos.m_123342_() + 0.05, ringZ,
                            1, 0.1, 0.02, 0.1, 0.01);
                    }
                }
                
                // PHASE 4: Final 3 seconds
                if (countdown < 60) {
                    // STAGE 1: Explosion phase (3 seconds)
                    if (countdown % 4 == 0) {
                        for (int i = 0; i < 3; i++) {
                            serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                                centerX + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                                pos.m_123342_() + 0.3,
                                centerZ + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                                1, 0.05, 0.1, 0.05, 0.02);
                        }
                    }
                    
                    // STAGE 2: Shockwave phase (final second)
                    if (countdown < 20) {
                        for (int i = 0; i < 5; i++) {
                            serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                                centerX + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2,
                                pos.m_123342_() + 0.1, centerZ + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2,
                                2, 0.1, 0.0, 0.1, 0.15);
                        }
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                            centerX, pos.m_123342_() + 0.1, centerZ,
                            3, 0.05, 0.0, 0.05, 0.1);
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123778_, true,
                            centerX, pos.m_123342_() + 0.5, centerZ,
                            2, 0.2, 0.3, 0.2, 0.05);
                    }
                }
                
                // Red warning ring around the pad
                if (countdown < 40 && countdown % 8 == 0) {
                    for (int i = 0; i < 8; i++) {
                        // Eight evenly spaced points, 45 degrees apart, on a circle of radius 1.5,
                        // one block above the pad.
                        double angle = (2 * Math.PI * i) / 8;
                        double ringRadius = 1.5;
                        double ringX = centerX + Math.cos(angle) * ringRadius;
                        double ringZ = centerZ + Math.sin(angle) * ringRadius;
                        
                        serverLevel.m_8624_(player, new DustColorTransitionOptions(
                            new Vector3f(1.0F, 0.0F, 0.0F), // Red
                            new Vector3f(1.0F, 0.5F, 0.0F), // Orange
                            1.5F), true,
                            ringX, pos.m_123342_() + 1.0, ringZ,
                            1, 0, 0, 0, 0);
                    }
                }
            }
        }
    }
    
    /**
     * Draws three rings of radius 1.5, 3.0 and 4.5 with 20 evenly spaced points each; only the
     * innermost ring gets the second particle type. It then scatters 30 pairs of particles within
     * plus or minus 1 block of the centre.
     */
    private void createLaunchParticles(ServerLevel serverLevel, BlockPos pos) {
        // Create launch smoke rings
        for (int ring = 0; ring < 3; ring++) {
            double radius = 1.5 + ring * 1.5;
            for (int i = 0; i < 20; i++) {
                double angle = (2 * Math.PI * i) / 20;
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                    x, pos.m_123342_() + 0.1, z,
                    1, 0, 0.1, 0, 0.05);
                
                if (ring == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123778_,
                        x, pos.m_123342_() + 0.5, z,
                        1, 0, 0.2, 0, 0.1);
                }
            }
        }
        
        // Explosive force effects
        for (int i = 0; i < 30; i++) {
            double offsetX = (f_58857_.f_46441_.m_188500_() - 0.5) * 2;
            double offsetZ = (f_58857_.f_46441_.m_188500_() - 0.5) * 2;
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                pos.m_123341_() + 0.5 + offsetX,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5 + offsetZ,
                1, 0, 0.5, 0, 0.2);
            
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                pos.m_123341_() + 0.5 + offsetX,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5 + offsetZ,
                1, 0, 0.3, 0, 0.1);
        }
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.hasMissile = tag.m_128471_("HasMissile");
        this.missileType = tag.m_128461_("MissileType");
        // An empty MissileType string falls back to nuclear.
        if (missileType.isEmpty()) missileType = "nuclear"; // Default fallback
        // Missing key means idle. Values of 0 or below other than -1 become -1, so a saved 0 never
        // triggers a launch. Positive values resume counting with no upper limit.
        if (tag.m_128441_("CountdownTicks")) {
            this.countdownTicks = tag.m_128451_("CountdownTicks");
            // Reset invalid states
            if (countdownTicks <= 0 && countdownTicks != -1) {
                countdownTicks = -1;
            }
        } else {
            this.countdownTicks = -1;
        }
        // The update tag from m_5995_ does not include these keys, yet they are read here on every
        // handleUpdateTag call.
        this.targetX = tag.m_128451_("TargetX");
        this.targetZ = tag.m_128451_("TargetZ");
        
        // Load reactor link
        if (tag.m_128441_("ReactorX") && tag.m_128441_("ReactorY") && tag.m_128441_("ReactorZ")) {
            linkedReactorPos = new BlockPos(tag.m_128451_("ReactorX"), tag.m_128451_("ReactorY"), tag.m_128451_("ReactorZ"));
        }
        
        System.out.println("Loading NuclearLaunchPadBlockEntity at " + m_58899_() + " - hasMissile: " + hasMissile + ", countdownTicks: " + countdownTicks + " (tag contained CountdownTicks: " + tag.m_128441_("CountdownTicks") + ")");
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        // isPoweredByReactor is not saved; it is rebuilt from the link by tick. The reactor keys
        // are written only while a link exists.
        super.m_183515_(tag);
        tag.m_128379_("HasMissile", hasMissile);
        tag.m_128359_("MissileType", missileType);
        tag.m_128405_("CountdownTicks", countdownTicks);
        tag.m_128405_("TargetX", targetX);
        tag.m_128405_("TargetZ", targetZ);
        
        // Save reactor link
        if (linkedReactorPos != null) {
            tag.m_128405_("ReactorX", linkedReactorPos.m_123341_());
            tag.m_128405_("ReactorY", linkedReactorPos.m_123342_());
            tag.m_128405_("ReactorZ", linkedReactorPos.m_123343_());
        }
    }
    
    @Override
    public CompoundTag m_5995_() {
        // Carries only the missile flag, type and countdown; targets and the reactor link are left
        // out.
        CompoundTag tag = super.m_5995_();
        tag.m_128379_("HasMissile", hasMissile);
        tag.m_128359_("MissileType", missileType);
        tag.m_128405_("CountdownTicks", countdownTicks);
        return tag;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity, so its contents come from the tag methods above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }
    
    @Override
    public AABB getRenderBoundingBox() {
        // Extend render bounding box to include the full model
        // Model spans -0.1 to 1.0 in Y and extends 2 blocks in X/Z from center
        BlockPos pos = m_58899_();
        // Spans 4 blocks in X and Z, from 1.5 below to 2.5 above the block coordinate, and 1.1
        // blocks in Y.
        return new AABB(
            pos.m_123341_() - 1.5, pos.m_123342_() - 0.1, pos.m_123343_() - 1.5,
            pos.m_123341_() + 2.5, pos.m_123342_() + 1.0, pos.m_123343_() + 2.5
        );
    }
    
    // Linking system methods
    public void linkToReactor(BlockPos reactorPos) {
        // No range or type check here; updateReactorLink enforces both on the next tick, and power
        // stays unchanged until then.
        this.linkedReactorPos = reactorPos;
        m_6596_();
    }
    
    public void unlinkReactor() {
        // Clears power along with the position, so canLaunch turns false at once.
        this.linkedReactorPos = null;
        this.isPoweredByReactor = false;
        m_6596_();
    }
    
    // Method to update reactor link status (called during tick)
    private void updateReactorLink(Level level) {
        // With no link the pad is unpowered, even if a reactor sits next to it.
        if (linkedReactorPos == null) {
            isPoweredByReactor = false;
            return;
        }
        
        // Check link distance
        double distanceSq = this.f_58858_.m_123331_(linkedReactorPos);
        // A distanceSq strictly above 10000 unlinks, so a reactor 60 blocks along X and 80 along
        // Z, giving 3600 + 6400 = 10000, stays linked.
        if (distanceSq > 10000) { // 100 blocks max link distance
            unlinkReactor();
            return;
        }
        
        // Check if reactor is still active
        BlockEntity be = level.m_7702_(linkedReactorPos);
        // The block entity decides whether the link survives; power comes from the block state's
        // ACTIVE property, and a state without it counts as unpowered.
        if (be instanceof NuclearControllerBlockEntity) {
            // Check if reactor is active using the block state
            BlockState reactorState = level.m_8055_(linkedReactorPos);
            if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE)) {
                isPoweredByReactor = reactorState.m_61143_(NuclearControllerBlock.ACTIVE);
            } else {
                isPoweredByReactor = false;
            }
        } else {
            // Reactor no longer exists
            unlinkReactor();
        }
    }
    
    public boolean isPoweredByReactor() {
        return isPoweredByReactor;
    }
    
    /**
     * Returns null whenever no link is set.
     */
    public BlockPos getLinkedReactorPos() {
        return linkedReactorPos;
    }
}
