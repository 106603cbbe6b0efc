/*
 * Runs the controller of a reactor multiblock: it rescans nearby fuel ports, control rod ports,
 * the purified water pool under the rear coolant port and the lubricant tank above, caches the
 * totals, and exposes them to the controller menu through a seven-slot ContainerData. While the
 * controller block's ACTIVE property is set, serverTick drains purified water source blocks on a
 * configurable timer and sends the activation state to clients within 32 blocks. Once
 * attemptReactorStart has set manuallyActivated, tick also drains fuel and lubricant on fixed
 * timers, updates the monitor block, and counts down to an explosion whenever fuel, coolant or
 * lubricant falls short. attemptReactorStart and shutdownReactor switch the multiblock through
 * ReactorMultiblock and reset the countdown. Cached readings, timers, flags and a one-slot fuel
 * inventory are saved to NBT, and the same tag is sent to clients as the update tag.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.ReactorMonitorBlock;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;
import com.pelvedex.init.ModSounds;
import com.pelvedex.menu.ReactorControllerMenu;
import com.pelvedex.util.ReactorMultiblock;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own MenuProvider: m_7208_ hands this entity and its live data view to
 * ReactorControllerMenu.
 */
public class NuclearControllerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Upper bound of the coolant scan, since the 5x5 layer under the coolant port holds at most 25
     * cells; also one of the three maxima summed for the monitor ratio.
     */
    public static final int MAX_COOLANT_BLOCKS = 25;
    /**
     * Slot limit of fuelInventory and the fuel share of the monitor's 51-unit maximum (16 + 25 +
     * 10).
     */
    public static final int MAX_FUEL = 16;
    public static final int MAX_LUBRICANT = 10;

    /**
     * One-slot fuel inventory exposed through the item-handler capability; isItemValid admits only
     * uranium fuel cells and getSlotLimit caps the slot at MAX_FUEL.
     */
    private final ItemStackHandler fuelInventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Update cached fuel count for multiblock calculation
            cachedFuelCount = fuelInventory.getStackInSlot(0).m_41613_();
            m_6596_();
            // Only a server level gets the block update. The count written above lasts only until
            // the next serverTick or tick recomputes cachedFuelCount from the fuel ports, because
            // neither recount reads this inventory.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.m_150930_(ModItems.URANIUM_FUEL_CELL.get());
        }

        @Override
        public int getSlotLimit(int slot) {
            return MAX_FUEL;
        }
    };

    /**
     * Stays empty until onLoad builds it, so a capability request before load gets an empty
     * optional.
     */
    private LazyOptional<IItemHandler> itemCapability = LazyOptional.empty();

    // Generic controller properties synced to client
    private int cachedFuelCount = 0;
    /**
     * Purified water cells found in the 5x5 layer under the coolant port; attemptReactorStart and
     * checkCriticalConditions need at least 5.
     */
    private int cachedCoolantBlocks = 0;
    private int cachedLubricantLevel = 0;
    /**
     * Copy of the controller block's ACTIVE property as last read by a tick; isActive and the menu
     * read this copy, so it can lag the block state by one tick.
     */
    private boolean cachedActiveState = false;

    // Resource consumption tracking
    private int waterConsumptionTimer = 0;

    /**
     * Rod summary for the menu: the count is summed over all rod ports, the percent is the best
     * port's life left, and the ETA is the soonest port to run out.
     */
    private int cachedControlRodCount = 0;
    private int cachedControlRodProgressPct = 0;
    private int cachedControlRodEtaTicks = 0;
    private static final int STEAM_PARTICLE_INTERVAL = 20; // Ticks between steam emissions

    // Track if reactor was manually activated (for monitoring crisis)
    private boolean manuallyActivated = false;

    /**
     * Ticks spent with a resource shortfall while running; reaching WARNING_DURATION sets off the
     * explosion.
     */
    private int warningTimer = 0;
    /**
     * Set while a shortfall countdown runs, so that recovery plays the stable sound and message
     * once rather than on every healthy tick.
     */
    private boolean wasWarning = false;
    private static final int WARNING_DURATION = 1200; // 60 seconds before critical
    private static final int CRITICAL_WARNING_DURATION = 200; // 10 seconds of warnings
    private static final int WARNING_SOUND_INTERVAL = 240; // Play warning sound every 12 seconds

    // Gradual resource consumption
    private int fuelConsumptionTimer = 0;
    private int lubricantConsumptionTimer = 0;

    /**
     * One fuel cell is drained every 1200 counted ticks and one lubricant unit every 2400, which
     * is 60 and 120 seconds at 20 ticks per second.
     */
    private static final int FUEL_CONSUMPTION_RATE = 1200;
    private static final int LUBRICANT_CONSUMPTION_RATE = 2400;

    /**
     * Counts active ticks between periodic state packets; it is not saved, so it restarts at 0
     * after a reload.
     */
    private int stateBroadcastTimer = 0;
    private static final int STATE_BROADCAST_INTERVAL = 100;
    /**
     * Index map shared with the menu: 0 fuel, 1 coolant, 2 lubricant, 3 active as 1 or 0, 4 rod
     * count, 5 rod percent left, 6 rod ticks left. Unknown indices read as 0.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> cachedFuelCount;
                case 1 -> cachedCoolantBlocks;
                case 2 -> cachedLubricantLevel;
                case 3 -> cachedActiveState ? 1 : 0;
                case 4 -> cachedControlRodCount;
                case 5 -> cachedControlRodProgressPct;
                case 6 -> cachedControlRodEtaTicks;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Menu syncing writes values back by index, so this mapping must match the getter's
            // exactly; writes to unknown indices are ignored.
            switch (index) {
                case 0 -> cachedFuelCount = value;
                case 1 -> cachedCoolantBlocks = value;
                case 2 -> cachedLubricantLevel = value;
                case 3 -> cachedActiveState = value != 0;
                case 4 -> cachedControlRodCount = value;
                case 5 -> cachedControlRodProgressPct = value;
                case 6 -> cachedControlRodEtaTicks = value;
            }
        }

        @Override
        public int m_6499_() {
            // Must equal the number of mapped indices above; a larger count would expose slots
            // that read 0.
            return 7;
        }
    };

    public NuclearControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUCLEAR_CONTROLLER.get(), pos, state);
    }

    public boolean isActive() {
        return this.cachedActiveState;
    }

    public void broadcastStateToNearbyPlayers() {
        // Sends the cached active flag to clients within 32 blocks in this level's dimension; on a
        // client level nothing is sent.
        if (f_58857_ instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            com.pelvedex.network.packet.S2CReactorStatePacket packet =
                new com.pelvedex.network.packet.S2CReactorStatePacket(f_58858_, cachedActiveState);

            com.pelvedex.network.ModNetworking.CHANNEL.send(
                net.minecraftforge.network.PacketDistributor.NEAR.with(() ->
                    new net.minecraftforge.network.PacketDistributor.TargetPoint(
                        f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
                        32.0, serverLevel.m_46472_())),
                packet
            );
        }
    }

    /**
     * Ticker entry point that skips client levels and delegates to the instance method.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, NuclearControllerBlockEntity entity) {
        if (level.f_46443_) {
            return;
        }

        entity.serverTick();
    }

    private void serverTick() {
        // The instance method checks the level again because water removal and packets both need
        // the server level.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // Refresh cached data from multiblock
        int newFuelCount = calculateFuelFromPorts(f_58857_, f_58858_);
        int newCoolantBlocks = calculateCoolantBlocks(f_58857_, f_58858_);
        int newLubricantLevel = calculateLubricantLevel(f_58857_, f_58858_);
        int newRodCount = calculateControlRodCount(f_58857_, f_58858_);
        int newRodProgress = calculateControlRodProgressPercent(f_58857_, f_58858_);
        int newRodEta = calculateControlRodRemainingTicks(f_58857_, f_58858_);
        boolean newActiveState = m_58900_().m_61143_(com.pelvedex.block.NuclearControllerBlock.ACTIVE);

        // Consume purified water at the configured interval if reactor is active
        if (newActiveState) {
            waterConsumptionTimer++;
            // The interval comes from CommonConfig; for example, with a rate of 100, water is
            // drained on every 100th active tick.
            if (waterConsumptionTimer >= com.pelvedex.config.CommonConfig.REACTOR_COOLANT_CONSUMPTION_RATE.get()) {
                consumePurifiedWater();
                waterConsumptionTimer = 0;
            }

            // Create steam effects every 20 ticks (1 second)
            if (waterConsumptionTimer % STEAM_PARTICLE_INTERVAL == 0) {
                createSteamEffects();
            }

            // Periodic state broadcast (every 5 seconds)
            stateBroadcastTimer++;
            if (stateBroadcastTimer >= STATE_BROADCAST_INTERVAL) {
                stateBroadcastTimer = 0;
                broadcastStateToNearbyPlayers();
            }
        } else {
            waterConsumptionTimer = 0; // Reset timer when reactor is off
            // Resetting here puts the first periodic broadcast 100 ticks after each activation.
            stateBroadcastTimer = 0;
        }

        // Check if anything changed
        if (newActiveState != cachedActiveState ||
            newFuelCount != cachedFuelCount ||
            newCoolantBlocks != cachedCoolantBlocks ||
            newLubricantLevel != cachedLubricantLevel ||
            newRodCount != cachedControlRodCount ||
            newRodProgress != cachedControlRodProgressPct ||
            newRodEta != cachedControlRodEtaTicks) {

            // If activation state changed, send a packet to nearby clients for immediate update
            if (newActiveState != cachedActiveState && f_58857_ instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // This packet covers the moment the state flips. The periodic broadcast above runs
                // only while active, so a deactivation reaches clients only through this send.
                com.pelvedex.network.packet.S2CReactorStatePacket packet =
                    new com.pelvedex.network.packet.S2CReactorStatePacket(f_58858_, newActiveState);

                com.pelvedex.network.ModNetworking.CHANNEL.send(
                    net.minecraftforge.network.PacketDistributor.NEAR.with(() ->
                        new net.minecraftforge.network.PacketDistributor.TargetPoint(
                            f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
                            32.0, serverLevel.m_46472_())),
                    packet
                );
                com.pelvedex.PelveDex.LOGGER.info("Sent reactor state packet - pos: {}, active: {}",
                    f_58858_, newActiveState);
            }

            // Caches are written only when a reading differs, so on unchanged ticks this method
            // leaves the entity unmarked.
            cachedActiveState = newActiveState;
            cachedFuelCount = newFuelCount;
            cachedCoolantBlocks = newCoolantBlocks;
            cachedLubricantLevel = newLubricantLevel;
            cachedControlRodCount = newRodCount;
            cachedControlRodProgressPct = newRodProgress;
            cachedControlRodEtaTicks = newRodEta;

            // Just mark as changed to trigger save
            m_6596_();
        }
    }
    
    /**
     * Finds the coolant port one block below the block behind the controller (opposite FACING) and
     * counts purified water cells in the 5x5 layer under the port, including the cell directly
     * beneath it. Returns 0 if there is no FACING or no port. Example: facing NORTH at (0,64,0)
     * puts the port at (0,63,1), and the scan covers x -2..2 and z -1..3 at y 62.
     */
    private static int calculateCoolantBlocks(Level level, BlockPos controllerPos) {
        BlockState controllerState = level.m_8055_(controllerPos);
        if (!controllerState.m_61138_(com.pelvedex.block.NuclearControllerBlock.FACING)) {
            return 0;
        }
        net.minecraft.core.Direction facing = controllerState.m_61143_(com.pelvedex.block.NuclearControllerBlock.FACING);
        
        net.minecraft.core.Direction back = facing.m_122424_();
        BlockPos coolantPortPos = controllerPos.m_121945_(back).m_7495_();
        
        if (!level.m_8055_(coolantPortPos).m_60713_(com.pelvedex.init.ModBlocks.REACTOR_COOLANT_PORT.get())) {
            return 0;
        }
        
        int count = 0;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos checkPos = coolantPortPos.m_7495_().m_7918_(dx, 0, dz);
                if (containsPurifiedWater(level, checkPos)) {
                    count++;
                }
            }
        }
        return count;
    }
    
    /**
     * A cell counts if its block is either purified water block, or if its fluid state is the
     * source or flowing purified water. Flowing cells are therefore counted even though
     * consumePurifiedWater removes only sources.
     */
    private static boolean containsPurifiedWater(Level level, BlockPos pos) {
        BlockState blockState = level.m_8055_(pos);
        if (blockState.m_60713_(com.pelvedex.init.ModFluids.PURIFIED_WATER_BLOCK.get())) {
            return true;
        }
        if (blockState.m_60713_(com.pelvedex.init.ModBlocks.PURIFIED_WATER_SOURCE_BLOCK.get())) {
            return true;
        }
        FluidState fluidState = level.m_6425_(pos);
        return fluidState.m_192917_(com.pelvedex.init.ModFluids.PURIFIED_WATER_SOURCE.get())
                || fluidState.m_192917_(com.pelvedex.init.ModFluids.PURIFIED_WATER_FLOWING.get());
    }
    
    /**
     * Uses the tank block entity's fill level first; failing that, the FILL_LEVEL property of a
     * tank block with no matching entity; otherwise 0.
     */
    private static int calculateLubricantLevel(Level level, BlockPos origin) {
        // Look for lubricant tank at y+1
        BlockPos tankPos = origin.m_7494_();
        BlockEntity tankEntity = level.m_7702_(tankPos);
        if (tankEntity instanceof ReactorLubricantTankBlockEntity tank) {
            return tank.getFillLevel();
        }
        BlockState tankState = level.m_8055_(tankPos);
        if (tankState.m_60713_(com.pelvedex.init.ModBlocks.REACTOR_LUBRICANT_TANK.get())
            && tankState.m_61138_(com.pelvedex.block.ReactorLubricantTankBlock.FILL_LEVEL)) {
            return tankState.m_61143_(com.pelvedex.block.ReactorLubricantTankBlock.FILL_LEVEL);
        }
        return 0;
    }

    /**
     * Scans all 343 positions within 3 blocks on each axis, so every fuel port in that cube
     * counts, even one outside the structure. The total is the sum of uranium fuel cell stacks
     * across all their slots and can exceed MAX_FUEL.
     */
    private static int calculateFuelFromPorts(Level level, BlockPos origin) {
        int totalFuel = 0;

        // Search in a 7x7x7 area around the controller for fuel ports
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos checkPos = origin.m_7918_(dx, dy, dz);
                    BlockEntity blockEntity = level.m_7702_(checkPos);

                    if (blockEntity instanceof com.pelvedex.block.entity.ReactorFuelPortBlockEntity fuelPort) {
                        // Count fuel cells in this port
                        for (int i = 0; i < fuelPort.getItemHandler().getSlots(); i++) {
                            ItemStack stack = fuelPort.getItemHandler().getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_150930_(com.pelvedex.init.ModItems.URANIUM_FUEL_CELL.get())) {
                                totalFuel += stack.m_41613_();
                            }
                        }
                    }
                }
            }
        }

        return totalFuel;
    }

    /**
     * Sums rod counts over every control rod port in the same 7x7x7 cube.
     */
    private static int calculateControlRodCount(Level level, BlockPos origin) {
        int total = 0;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    BlockEntity be = level.m_7702_(check);
                    if (be instanceof com.pelvedex.block.entity.ReactorControlRodPortBlockEntity port) {
                        total += port.getControlRodCount();
                    }
                }
            }
        }
        return total;
    }

    /**
     * Reports the highest percentage of rod life left among ports that hold rods. Per port,
     * maxTime is at least 1 and progress is clamped into 0..maxTime; for example, maxTime 600 with
     * progress 150 gives 25% consumed, so 75% remains. Returns 0 when no port has rods.
     */
    private static int calculateControlRodProgressPercent(Level level, BlockPos origin) {
        int maxPct = 0;
        boolean hasAny = false;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    BlockEntity be = level.m_7702_(check);
                    if (be instanceof com.pelvedex.block.entity.ReactorControlRodPortBlockEntity port) {
                        int count = port.getControlRodCount();
                        if (count > 0) {
                            hasAny = true;
                            int maxTime = Math.max(1, port.getMaxConsumptionTime());
                            int timer = Math.min(maxTime, Math.max(0, port.getConsumptionProgress()));
                            int pctConsumed = (int) Math.floor(((double) timer / maxTime) * 100);
                            int pctRemaining = Math.max(0, 100 - pctConsumed);
                            if (pctRemaining > maxPct) maxPct = pctRemaining;
                        }
                    }
                }
            }
        }
        return hasAny ? maxPct : 0; // 0% when no rods present
    }

    /**
     * Returns the fewest ticks left among ports that hold rods, using the same clamping; for
     * example, maxTime 600 with progress 150 gives 450. Integer.MAX_VALUE only marks that no port
     * has been seen yet, and becomes 0 when no port has rods.
     */
    private static int calculateControlRodRemainingTicks(Level level, BlockPos origin) {
        int best = Integer.MAX_VALUE;
        boolean hasAny = false;
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    BlockEntity be = level.m_7702_(check);
                    if (be instanceof com.pelvedex.block.entity.ReactorControlRodPortBlockEntity port) {
                        int count = port.getControlRodCount();
                        if (count > 0) {
                            hasAny = true;
                            int maxTime = Math.max(1, port.getMaxConsumptionTime());
                            int timer = Math.min(maxTime, Math.max(0, port.getConsumptionProgress()));
                            int remaining = Math.max(0, maxTime - timer);
                            if (remaining < best) best = remaining;
                        }
                    }
                }
            }
        }
        return hasAny ? best : 0;
    }

    /**
     * Removes at most one purified water source per call from the layer counted by
     * calculateCoolantBlocks. It then refreshes the coolant cache so the menu and the critical
     * check see the drop at once.
     */
    private void consumePurifiedWater() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        // Get controller facing direction from block state
        BlockState controllerState = m_58900_();
        if (!controllerState.m_61138_(com.pelvedex.block.NuclearControllerBlock.FACING)) return;
        net.minecraft.core.Direction facing = controllerState.m_61143_(com.pelvedex.block.NuclearControllerBlock.FACING);

        // Find coolant port on the back side (opposite of controller facing)
        net.minecraft.core.Direction back = facing.m_122424_();
        BlockPos coolantPortPos = f_58858_.m_121945_(back).m_7495_();
        if (!f_58857_.m_8055_(coolantPortPos).m_60713_(com.pelvedex.init.ModBlocks.REACTOR_COOLANT_PORT.get())) return;

        // Consume one purified water source block from the layer below the port's 5x5 area
        // Skip the 3 core blocks: the one under the port and its two neighbours along the facing axis
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Skip core blocks based on facing direction
                boolean isCoreBlock = false;
                if (dx == 0 && dz == 0) {
                    // Port position
                    isCoreBlock = true;
                } else if (facing == net.minecraft.core.Direction.NORTH || facing == net.minecraft.core.Direction.SOUTH) {
                    // Multiblock faces north/south: skip core blocks along Z axis
                    if (dx == 0 && Math.abs(dz) == 1) {
                        isCoreBlock = true;
                    }
                } else {
                    // Multiblock faces east/west: skip core blocks along X axis
                    if (dz == 0 && Math.abs(dx) == 1) {
                        isCoreBlock = true;
                    }
                }

                if (!isCoreBlock) {
                    BlockPos checkPos = coolantPortPos.m_7495_().m_7918_(dx, 0, dz);
                    FluidState fluidState = f_58857_.m_6425_(checkPos);
                    // Flowing purified water is never drained here: the cell must hold the source
                    // fluid and also pass m_76170_.
                    if (fluidState.m_192917_(com.pelvedex.init.ModFluids.PURIFIED_WATER_SOURCE.get()) && fluidState.m_76170_()) {
                        f_58857_.m_7731_(checkPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                        // Recalculate cached coolant count
                        this.cachedCoolantBlocks = calculateCoolantBlocks(f_58857_, f_58858_);
                        m_6596_();
                        // Returning after one removal keeps the drain at one source block per
                        // interval.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Spawns 8 particles over a 0.6 by 0.6 square centred on the controller, 1.1 to 1.4 blocks
     * above its base, each with a small random sideways drift.
     */
    private void createSteamEffects() {
        if (f_58857_ == null || !(f_58857_ instanceof net.minecraft.server.level.ServerLevel serverLevel)) return;

        // Create steam particles above the controller
        var random = f_58857_.m_213780_();
        for (int i = 0; i < 8; i++) {
            double x = f_58858_.m_123341_() + 0.2 + random.m_188500_() * 0.6;
            double y = f_58858_.m_123342_() + 1.1 + random.m_188500_() * 0.3;
            double z = f_58858_.m_123343_() + 0.2 + random.m_188500_() * 0.6;

            // Small sideways drift with a slight upward velocity
            double velocityX = (random.m_188500_() - 0.5) * 0.02;
            double velocityY = 0.05 + random.m_188500_() * 0.03;
            double velocityZ = (random.m_188500_() - 0.5) * 0.02;

            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
                x, y, z, 1, velocityX, velocityY, velocityZ, 0.01);
        }
    }

    /**
     * Returns the live handler field, so changes made through it trigger onContentsChanged.
     */
    public ItemStackHandler getFuelInventory() {
        return fuelInventory;
    }

    /**
     * The same ContainerData instance the menu receives; its getters read the live cached fields.
     */
    public ContainerData getData() {
        return data;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.modern_missions.nuclear_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu gets this entity and the live data view, so it follows cache updates as they
        // happen.
        return new ReactorControllerMenu(id, playerInventory, this, this.data);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Fuel", fuelInventory.serializeNBT());
        tag.m_128405_("CoolantBlocks", cachedCoolantBlocks);
        tag.m_128405_("Lubricant", cachedLubricantLevel);
        tag.m_128379_("Active", cachedActiveState);
        tag.m_128405_("FuelCount", cachedFuelCount);
        tag.m_128405_("WaterTimer", waterConsumptionTimer);
        tag.m_128379_("ManuallyActivated", manuallyActivated);
        tag.m_128405_("WarningTimer", warningTimer);
        tag.m_128379_("WasWarning", wasWarning);
        tag.m_128405_("FuelConsumptionTimer", fuelConsumptionTimer);
        tag.m_128405_("LubricantConsumptionTimer", lubricantConsumptionTimer);
        tag.m_128405_("ControlRodCount", cachedControlRodCount);
        tag.m_128405_("ControlRodProgressPct", cachedControlRodProgressPct);
        tag.m_128405_("ControlRodEtaTicks", cachedControlRodEtaTicks);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        fuelInventory.deserializeNBT(tag.m_128469_("Fuel"));
        cachedCoolantBlocks = tag.m_128451_("CoolantBlocks");
        cachedLubricantLevel = tag.m_128451_("Lubricant");
        cachedActiveState = tag.m_128471_("Active");
        // Tags with no FuelCount key fall back to the controller's own slot 0 stack.
        this.cachedFuelCount = tag.m_128441_("FuelCount") ? tag.m_128451_("FuelCount") : fuelInventory.getStackInSlot(0).m_41613_();
        this.waterConsumptionTimer = tag.m_128451_("WaterTimer");
        this.manuallyActivated = tag.m_128471_("ManuallyActivated");
        this.warningTimer = tag.m_128451_("WarningTimer");
        this.wasWarning = tag.m_128471_("WasWarning");
        this.fuelConsumptionTimer = tag.m_128451_("FuelConsumptionTimer");
        this.lubricantConsumptionTimer = tag.m_128451_("LubricantConsumptionTimer");
        this.cachedControlRodCount = tag.m_128451_("ControlRodCount");
        this.cachedControlRodProgressPct = tag.m_128451_("ControlRodProgressPct");
        this.cachedControlRodEtaTicks = tag.m_128451_("ControlRodEtaTicks");
    }

    @Override
    public CompoundTag m_5995_() {
        // Builds the client update tag from the full save data, so clients also receive the
        // inventory, timers and flags.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onLoad() {
        // The capability is created only once the entity loads; invalidateCaps later invalidates
        // it so that holders of the optional stop using the inventory.
        super.onLoad();
        this.itemCapability = LazyOptional.of(() -> this.fuelInventory);
    }

    public void invalidateCaps() {
        super.invalidateCaps();
        this.itemCapability.invalidate();
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The item handler resolves to the fuel inventory for every side; all other capabilities
        // defer to the superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return this.itemCapability.cast();
        }
        return super.getCapability(cap, side);
    }

    /**
     * Refuses to start only when ReactorMultiblock reports the structure as not formed. Missing
     * fuel, coolant below 5 or empty lubricant only produce warnings, after which the reactor is
     * activated anyway and tick's countdown is armed.
     */
    public void attemptReactorStart(Player player) {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        BlockState state = this.f_58857_.m_8055_(this.f_58858_);
        // FACING is read without a has-property check, so the block at this position must carry
        // it.
        Direction facing = state.m_61143_(NuclearControllerBlock.FACING);

        // Check if multiblock is formed (structure verification)
        boolean isFormed = ReactorMultiblock.isFormed(f_58857_, f_58858_, facing);

        if (!isFormed) {
            player.m_5661_(
                    Component.m_237113_("Reactor structure incomplete!").m_130940_(ChatFormatting.RED),
                    true
            );
            return;
        }

        // Check resources and warn if missing
        boolean hasFuel = cachedFuelCount > 0;
        boolean hasCoolant = cachedCoolantBlocks >= 5;
        boolean hasLubricant = cachedLubricantLevel > 0;

        if (!hasFuel || !hasCoolant || !hasLubricant) {
            // Warn player about missing resources
            if (!hasFuel) {
                player.m_5661_(
                        Component.m_237113_("⚠ No fuel in reactor!").m_130940_(ChatFormatting.RED),
                        true
                );
            }
            if (!hasCoolant) {
                player.m_5661_(
                        Component.m_237113_("⚠ Insufficient coolant!").m_130940_(ChatFormatting.RED),
                        true
                );
            }
            if (!hasLubricant) {
                player.m_5661_(
                        Component.m_237113_("⚠ No lubricant!").m_130940_(ChatFormatting.RED),
                        true
                );
            }

            // Add warning about what will happen
            player.m_5661_(
                    Component.m_237113_("Reactor will enter CRITICAL STATE if activated!")
                            .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    false
            );
        }

        // Activate the reactor regardless (player's choice)
        manuallyActivated = true;
        warningTimer = 0; // Reset warning timer on activation

        // tick processes only when manuallyActivated and the controller block's ACTIVE property
        // are both true, so consumption and warnings need both.
        ReactorMultiblock.activate(f_58857_, f_58858_, facing);

        player.m_5661_(
                Component.m_237113_("Reactor activated").m_130940_(ChatFormatting.GREEN),
                true
        );
    }

    /**
     * Clears the manual flag and the countdown before deactivating, so tick stops processing
     * whatever the block state becomes. The player may be null, in which case no message is sent.
     */
    public void shutdownReactor(Player player) {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        // Reset all reactor state
        manuallyActivated = false;
        warningTimer = 0;

        BlockState state = this.f_58857_.m_8055_(this.f_58858_);
        Direction facing = state.m_61143_(NuclearControllerBlock.FACING);

        // Deactivate the multiblock
        ReactorMultiblock.deactivate(f_58857_, f_58858_, facing);

        if (player != null) {
            player.m_5661_(
                    Component.m_237113_("Reactor shutdown").m_130940_(ChatFormatting.YELLOW),
                    true
            );
        }
    }

    /**
     * Server-side tick method for reactor block entity
     * This manages the reactor's lifecycle including:
     * - Resource consumption
     * - Critical condition checks
     * - Monitor updates
     * - Explosions when resources run out
     */
    public static void tick(Level level, BlockPos pos, BlockState state, NuclearControllerBlockEntity entity) {
        if (level.f_46443_) {
            return;
        }
        // Unlike serverTick, this refreshes every cache and marks the entity changed on every
        // call, running or not. Each call scans the 7x7x7 cube four times.
        entity.cachedActiveState = state.m_61143_(NuclearControllerBlock.ACTIVE);
        entity.cachedCoolantBlocks = calculateCoolantBlocks(level, pos);
        entity.cachedLubricantLevel = calculateLubricantLevel(level, pos);
        entity.cachedFuelCount = calculateFuelFromPorts(level, pos);
        entity.cachedControlRodCount = calculateControlRodCount(level, pos);
        entity.cachedControlRodProgressPct = calculateControlRodProgressPercent(level, pos);
        entity.cachedControlRodEtaTicks = calculateControlRodRemainingTicks(level, pos);
        entity.m_6596_();
        // Only process if the reactor was manually activated
        if (!entity.manuallyActivated) {
            // After shutdownReactor or an explosion, manuallyActivated is false, so this return
            // stops all further draining and warnings until the next start.
            return;
        }

        // Nothing to process while the controller block is not active
        if (!state.m_61143_(NuclearControllerBlock.ACTIVE)) {
            return;
        }

        // Process gradual resource consumption
        entity.tickResourceConsumption(level, pos);

        // Check for critical resource levels and trigger warnings/explosions
        entity.checkCriticalConditions(level, pos, state);

        // Update the status monitor from resource levels
        entity.updateMonitorState(level, pos, state);

        // Spawn steam particles for visual effect
        if (level.m_46467_() % STEAM_PARTICLE_INTERVAL == 0) {
            // Client levels returned at the top, so this level is a server level here.
            entity.produceSteamEffects((ServerLevel) level, pos);
        }
    }

    /**
     * Process gradual consumption of all reactor resources
     */
    private void tickResourceConsumption(Level level, BlockPos pos) {
        // Fuel consumption
        fuelConsumptionTimer++;
        // These timers advance only on ticks that reach this point, that is, manually activated
        // and ACTIVE. They are saved, so partial progress survives reloads.
        if (fuelConsumptionTimer >= FUEL_CONSUMPTION_RATE) {
            fuelConsumptionTimer = 0;
            consumeFuel(level, pos);
        }

        // Lubricant consumption
        lubricantConsumptionTimer++;
        if (lubricantConsumptionTimer >= LUBRICANT_CONSUMPTION_RATE) {
            lubricantConsumptionTimer = 0;
            consumeLubricant(level, pos);
        }

        // Coolant is drained by serverTick, which runs on the same ticker and owns
        // waterConsumptionTimer.
    }

    /**
     * Consume one fuel cell from the fuel port
     */
    private void consumeFuel(Level level, BlockPos pos) {
        // Find the fuel port behind the controller, one block up
        Direction facing = level.m_8055_(pos).m_61143_(NuclearControllerBlock.FACING);
        // Only the fuel port one block above the block behind the controller is drained, while
        // calculateFuelFromPorts counts every port in the cube. If no fuel port sits at this
        // position, nothing is consumed.
        BlockPos fuelPortPos = pos.m_121945_(facing.m_122424_()).m_7494_();
        BlockEntity be = level.m_7702_(fuelPortPos);

        if (be instanceof ReactorFuelPortBlockEntity fuelPort) {
            // Try to extract one fuel cell from any slot
            for (int i = 0; i < fuelPort.getItemHandler().getSlots(); i++) {
                ItemStack stack = fuelPort.getItemHandler().getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.URANIUM_FUEL_CELL.get())) {
                    // Consume one fuel cell
                    stack.m_41774_(1);
                    // Writing the stack back through setStackInSlot lets the port's handler
                    // register the change.
                    fuelPort.getItemHandler().setStackInSlot(i, stack);
                    // The cache is adjusted now so that checkCriticalConditions sees the new total
                    // this tick; the next tick recounts anyway.
                    cachedFuelCount = Math.max(0, cachedFuelCount - 1);
                    return;
                }
            }
        }
    }

    /**
     * Consume one lubricant from the lubricant tank
     */
    private void consumeLubricant(Level level, BlockPos pos) {
        // The tank position is directly above the controller, the same spot that
        // calculateLubricantLevel reads.
        BlockPos tankPos = pos.m_7494_();
        BlockEntity be = level.m_7702_(tankPos);
        if (be instanceof ReactorLubricantTankBlockEntity tank) {
            tank.consumeLubricant();
            // The floor at 0 keeps the cache from going negative until the next recount.
            cachedLubricantLevel = Math.max(0, cachedLubricantLevel - 1);
        }
    }

    /**
     * Check for critical resource levels and trigger warnings/explosions
     */
    private void checkCriticalConditions(Level level, BlockPos pos, BlockState state) {
        // Check if any critical resource is depleted
        boolean hasFuel = cachedFuelCount > 0;
        boolean hasCoolant = cachedCoolantBlocks >= 5; // Minimum 5 coolant blocks
        boolean hasLubricant = cachedLubricantLevel > 0;

        // A shortfall in any one resource drives a single shared countdown, whose length is
        // WARNING_DURATION however many resources are missing.
        if (!hasFuel || !hasCoolant || !hasLubricant) {
            // Critical condition detected
            warningTimer++;

            if (!wasWarning) {
                wasWarning = true;
            }

            // Every 12 seconds, play warning sound
            if (warningTimer % WARNING_SOUND_INTERVAL == 1) {
                // The timer is incremented before this test, so the remainder-1 check fires on
                // ticks 1, 241, 481, 721 and 961, and the first sound plays on the first shortfall
                // tick.
                level.m_5594_(null, pos, ModSounds.REACTOR_WARNING.get(),
                        SoundSource.BLOCKS, 3.0f, 1.0f);
            }

            // Every 2 seconds, warn nearby players
            if (warningTimer % 40 == 0) {
                // Players found in the 30-block area around the controller receive a message every
                // 40 ticks.
                AABB area = new AABB(pos).m_82400_(30.0);
                List<Player> players = level.m_45976_(Player.class, area);

                for (Player player : players) {
                    // The final warning starts once warningTimer reaches 1000 (1200 - 200), which
                    // covers the last 10 seconds.
                    if (warningTimer >= WARNING_DURATION - CRITICAL_WARNING_DURATION) {
                        // FINAL WARNING - 10 seconds before explosion
                        player.m_5661_(
                            Component.m_237113_("⚠⚠⚠ REACTOR CRITICAL - EXPLOSION IMMINENT ⚠⚠⚠")
                                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                            true
                        );
                    } else {
                        // Regular warning
                        String warning = "⚠ REACTOR WARNING: ";
                        if (!hasFuel) warning += "NO FUEL ";
                        if (!hasCoolant) warning += "NO COOLANT ";
                        if (!hasLubricant) warning += "NO LUBRICANT ";
                        // Seconds left are (1200 - warningTimer) / 20 in integer division; at
                        // warningTimer 400 the message ends with (40s).
                        warning += "(" + ((WARNING_DURATION - warningTimer) / 20) + "s)";

                        player.m_5661_(
                            Component.m_237113_(warning).m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                }
            }

            // After 60 seconds, trigger massive explosion
            if (warningTimer >= WARNING_DURATION) {
                // triggerReactorExplosion clears warningTimer and manuallyActivated, so the blast
                // happens once until the reactor is started again.
                triggerReactorExplosion(level, pos);
            }
        } else {
            // Resources restored - cancel warning!
            if (wasWarning && warningTimer > 0) {
                // Play restoration sound
                level.m_5594_(null, pos, SoundEvents.f_11871_,
                        SoundSource.BLOCKS, 2.0f, 1.0f);

                // Notify players
                AABB area = new AABB(pos).m_82400_(30.0);
                List<Player> players = level.m_45976_(Player.class, area);
                for (Player player : players) {
                    player.m_5661_(
                        Component.m_237113_("✓ REACTOR STABLE - Crisis averted")
                            .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD),
                        true
                    );
                }

                // Clearing the flag, together with resetting the timer below, means the stable
                // message plays only on the first tick after a shortfall ends.
                wasWarning = false;
            }

            warningTimer = 0; // Reset if conditions are met
        }
    }

    /**
     * Trigger a massive multi-explosion when reactor fails completely
     */
    private void triggerReactorExplosion(Level level, BlockPos pos) {
        // Massive center explosion
        level.m_254849_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                45.0f, Level.ExplosionInteraction.BLOCK);

        // Multiple smaller explosions around the area
        for (int i = 0; i < 12; i++) {
            // Twelve power-15 blasts land at random offsets near the controller; the loop below
            // adds eight power-10 blasts using wider horizontal bounds.
            BlockPos randomPos = pos.m_7918_(
                    level.f_46441_.m_188503_(21) - 10,
                    level.f_46441_.m_188503_(11) - 5,
                    level.f_46441_.m_188503_(21) - 10
            );
            level.m_254849_(null, randomPos.m_123341_(), randomPos.m_123342_(), randomPos.m_123343_(),
                    15.0f, Level.ExplosionInteraction.BLOCK);
        }

        // Additional explosions in wider area
        for (int i = 0; i < 8; i++) {
            BlockPos outerPos = pos.m_7918_(
                    level.f_46441_.m_188503_(31) - 15,
                    level.f_46441_.m_188503_(7) - 3,
                    level.f_46441_.m_188503_(31) - 15
            );
            level.m_254849_(null, outerPos.m_123341_(), outerPos.m_123342_(), outerPos.m_123343_(),
                    10.0f, Level.ExplosionInteraction.BLOCK);
        }

        // Reset reactor state
        manuallyActivated = false;
        // Clearing manuallyActivated makes tick return early from now on. The block's ACTIVE state
        // is not touched here, so serverTick keeps draining water if the controller survives.
        warningTimer = 0;
    }

    /**
     * Update the ReactorMonitorBlock on the controller's clockwise side
     * This provides visual feedback to players about reactor health
     */
    private void updateMonitorState(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.m_61143_(NuclearControllerBlock.FACING);
        BlockPos monitorPos = pos.m_121945_(facing.m_122427_());

        BlockState monitorState = level.m_8055_(monitorPos);
        if (monitorState.m_60713_(ModBlocks.REACTOR_MONITOR.get()) &&
                monitorState.m_61138_(ReactorMonitorBlock.MONITOR_STATE)) {

            // Determine monitor state based on resource levels (1=healthy, 2=warning, 3=critical)
            int totalResources = cachedFuelCount + cachedCoolantBlocks + cachedLubricantLevel;
            // The maximum is 16 + 25 + 10 = 51. Example: 16 fuel, 10 coolant and 0 lubricant give
            // 26/51 ≈ 0.51, healthy; 5, 5 and 1 give 11/51 ≈ 0.22, warning. Totals above 51 still
            // read as healthy.
            int maxResources = MAX_FUEL + MAX_COOLANT_BLOCKS + MAX_LUBRICANT;
            float resourcePercent = (float) totalResources / maxResources;

            int newState;
            if (resourcePercent > 0.5f) {
                newState = 1; // Healthy
            } else if (resourcePercent > 0.2f) {
                newState = 2; // Warning
            } else {
                newState = 3; // Critical
            }

            // Writing only when the value differs avoids a block update on every tick.
            if (monitorState.m_61143_(ReactorMonitorBlock.MONITOR_STATE) != newState) {
                level.m_7731_(monitorPos,
                        monitorState.m_61124_(ReactorMonitorBlock.MONITOR_STATE, newState),
                        3);
            }
        }
    }

    /**
     * Produce steam particles above the reactor to indicate active state
     */
    private void produceSteamEffects(ServerLevel level, BlockPos pos) {
        // Five particles 2.5 blocks above the controller, spread around its centre by a factor of
        // 0.3 and rising at a fixed 0.1. tick calls this every 20 game ticks, separately from the
        // steam that serverTick creates.
        for (int i = 0; i < 5; i++) {
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188583_() * 0.3);
            double y = pos.m_123342_() + 2.5;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188583_() * 0.3);

            level.m_8767_(ParticleTypes.f_123777_, x, y, z, 1, 0, 0.1, 0, 0.05);
        }
    }

    public boolean isManuallyActivated() {
        return manuallyActivated;
    }

    /**
     * Server only. Places each fuel slot's stack into a temporary SimpleContainer and passes it to
     * Containers.m_19002_ at the controller position. fuelInventory itself is not cleared here,
     * and the zeroed cached count holds only until the next tick recounts the fuel ports.
     */
    public void drops() {
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        SimpleContainer container = new SimpleContainer(this.fuelInventory.getSlots());
        for (int i = 0; i < this.fuelInventory.getSlots(); i++) {
            container.m_6836_(i, this.fuelInventory.getStackInSlot(i));
        }

        Containers.m_19002_(this.f_58857_, this.f_58858_, container);

        // Reset fuel count when contents are dropped
        this.cachedFuelCount = 0;
    }
}
