/*
 * Declares the mod's block entity types and queues them in one deferred register under the
 * "modern_missions" namespace. Each type pairs a block entity constructor reference with exactly
 * one block taken from ModBlocks, and nothing is built until register() attaches the register to
 * an event bus. The suppliers call ModBlocks entries only when the block entity type registry
 * fills, which Forge does after blocks, so those blocks already exist by then.
 */
package com.pelvedex.init;

import com.pelvedex.block.entity.HighlyExplosiveTntBlockEntity;
import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.block.entity.NuclearControllerBlockEntity;
import com.pelvedex.block.entity.NuclearMissileBlockEntity;
import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;
import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;
import com.pelvedex.block.entity.ReactorControlRodPortBlockEntity;
import com.pelvedex.block.entity.ReactorFuelPortBlockEntity;
import com.pelvedex.block.entity.ReactorLubricantTankBlockEntity;
import com.pelvedex.block.entity.RefineryBlockEntity;
import com.pelvedex.block.entity.UraniumSourceBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for all block entities
 */
public class ModBlockEntities {
    /**
     * Entries below are only recorded here; each supplier runs later at registration, and each
     * path becomes a name such as "modern_missions:nuclear_missile", so paths must be unique
     * within this register.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = 
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "modern_missions");
    
    /**
     * The lambda keeps ModBlocks.NUCLEAR_MISSILE.get() from running while this class loads, when
     * the block is not registered yet and get() would fail; only that one block is passed, so this
     * type is linked to it alone.
     */
    public static final RegistryObject<BlockEntityType<NuclearMissileBlockEntity>> NUCLEAR_MISSILE = 
        BLOCK_ENTITIES.register("nuclear_missile", () -> 
            BlockEntityType.Builder.m_155273_(NuclearMissileBlockEntity::new, 
                ModBlocks.NUCLEAR_MISSILE.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<NuclearControllerBlockEntity>> NUCLEAR_CONTROLLER = 
        BLOCK_ENTITIES.register("nuclear_controller", () -> 
            BlockEntityType.Builder.m_155273_(NuclearControllerBlockEntity::new, 
                ModBlocks.NUCLEAR_CONTROLLER.get()).m_58966_(null));
    
    /**
     * Every entry follows the same three-part pattern, so adding a block entity means adding a
     * field like this one with its own path, constructor reference and ModBlocks entry.
     */
    public static final RegistryObject<BlockEntityType<RefineryBlockEntity>> REFINERY = 
        BLOCK_ENTITIES.register("refinery", () -> 
            BlockEntityType.Builder.m_155273_(RefineryBlockEntity::new, 
                ModBlocks.REFINERY.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<PoweredFurnaceBlockEntity>> POWERED_FURNACE = 
        BLOCK_ENTITIES.register("powered_furnace", () -> 
            BlockEntityType.Builder.m_155273_(PoweredFurnaceBlockEntity::new, 
                ModBlocks.POWERED_FURNACE.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<ReactorLubricantTankBlockEntity>> REACTOR_LUBRICANT_TANK = 
        BLOCK_ENTITIES.register("reactor_lubricant_tank", () -> 
            BlockEntityType.Builder.m_155273_(ReactorLubricantTankBlockEntity::new, 
                ModBlocks.REACTOR_LUBRICANT_TANK.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<LaunchPadBlockEntity>> LAUNCH_PAD = 
        BLOCK_ENTITIES.register("launch_pad", () -> 
            BlockEntityType.Builder.m_155273_(LaunchPadBlockEntity::new, 
                ModBlocks.LAUNCH_PAD.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<ReactorFuelPortBlockEntity>> REACTOR_FUEL_PORT = 
        BLOCK_ENTITIES.register("reactor_fuel_port", () -> 
            BlockEntityType.Builder.m_155273_(ReactorFuelPortBlockEntity::new, 
                ModBlocks.REACTOR_FUEL_PORT.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<ReactorControlRodPortBlockEntity>> REACTOR_CONTROL_ROD_PORT = 
        BLOCK_ENTITIES.register("reactor_control_rod_port", () -> 
            BlockEntityType.Builder.m_155273_(ReactorControlRodPortBlockEntity::new, 
                ModBlocks.REACTOR_CONTROL_ROD_PORT.get()).m_58966_(null));
    
    /**
     * Twelve types are declared here while ModBlocks registers twenty-one blocks; blocks without
     * an entry, such as REACTOR_CASING or OIL_SOURCE_BLOCK, get no block entity type from this
     * register.
     */
    public static final RegistryObject<BlockEntityType<UraniumSourceBlockEntity>> URANIUM_SOURCE = 
        BLOCK_ENTITIES.register("uranium_source", () -> 
            BlockEntityType.Builder.m_155273_(UraniumSourceBlockEntity::new, 
                ModBlocks.URANIUM_SOURCE.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<LaunchControllerBlockEntity>> LAUNCH_CONTROLLER = 
        BLOCK_ENTITIES.register("launch_controller", () -> 
            BlockEntityType.Builder.m_155273_(LaunchControllerBlockEntity::new, 
                ModBlocks.LAUNCH_CONTROLLER.get()).m_58966_(null));
    
    public static final RegistryObject<BlockEntityType<NuclearReactorScreenBlockEntity>> NUCLEAR_REACTOR_SCREEN = 
        BLOCK_ENTITIES.register("nuclear_reactor_screen", () -> 
            BlockEntityType.Builder.m_155273_(NuclearReactorScreenBlockEntity::new, 
                ModBlocks.NUCLEAR_REACTOR_SCREEN.get()).m_58966_(null));
    
    /**
     * Each path repeats the matching block's registry name, which keeps the pairing easy to
     * follow, though the register only needs the paths to be distinct.
     */
    public static final RegistryObject<BlockEntityType<HighlyExplosiveTntBlockEntity>> HIGHLY_EXPLOSIVE_TNT = 
        BLOCK_ENTITIES.register("highly_explosive_tnt", () -> 
            BlockEntityType.Builder.m_155273_(HighlyExplosiveTntBlockEntity::new, 
                ModBlocks.HIGHLY_EXPLOSIVE_TNT.get()).m_58966_(null));
    
    /**
     * Must be called with the mod's event bus during mod setup; until then no supplier above runs
     * and get() on any of these fields fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
