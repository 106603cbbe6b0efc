/*
 * Registers every block of the mod in one deferred register under the "modern_missions" namespace.
 * Most entries construct a mod-specific block class with no arguments, a few pass a property chain
 * built inline, and two are plain Block instances defined only by those properties.
 * ModBlockEntities builds its types from these entries, and BucketEventHandler compares block
 * states against the oil and purified water source blocks. All of them therefore depend on
 * register() having attached this register to the event bus.
 */
package com.pelvedex.init;

import com.pelvedex.block.AmethystSourceBlock;
import com.pelvedex.block.HighlyExplosiveTntBlock;
import com.pelvedex.block.LaunchControllerBlock;
import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.NuclearMissileBlock;
import com.pelvedex.block.NuclearReactorScreenBlock;
import com.pelvedex.block.OilSourceBlock;
import com.pelvedex.block.PoweredFurnaceBlock;
import com.pelvedex.block.PurifiedWaterSourceBlock;
import com.pelvedex.block.ReactorCasingBlock;
import com.pelvedex.block.ReactorControlRodPortBlock;
import com.pelvedex.block.ReactorCoolantPortBlock;
import com.pelvedex.block.ReactorFuelPortBlock;
import com.pelvedex.block.ReactorLubricantTankBlock;
import com.pelvedex.block.ReactorMonitorBlock;
import com.pelvedex.block.RefineryBlock;
import com.pelvedex.block.UraniumOreBlock;
import com.pelvedex.block.UraniumSourceBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for all blocks
 */
public class ModBlocks {
    /**
     * Each supplier below runs once the block registry fills, not when this class loads, so no
     * block object exists before registration.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "modern_missions");

    public static final RegistryObject<Block> NUCLEAR_MISSILE = BLOCKS.register("nuclear_missile", () -> new NuclearMissileBlock());
    public static final RegistryObject<Block> LAUNCH_PAD = BLOCKS.register("launch_pad", () -> new LaunchPadBlock());
    /**
     * The method reference and the lambda forms used on the other lines behave the same: both
     * defer construction until registration.
     */
    public static final RegistryObject<Block> NUCLEAR_CONTROLLER = BLOCKS.register("nuclear_controller", NuclearControllerBlock::new);
    public static final RegistryObject<Block> REFINERY = BLOCKS.register("refinery", () -> new RefineryBlock());
    public static final RegistryObject<Block> POWERED_FURNACE = BLOCKS.register("powered_furnace", () -> new PoweredFurnaceBlock());
    public static final RegistryObject<Block> REACTOR_CASING = BLOCKS.register("reactor_casing", () -> new ReactorCasingBlock());
    /**
     * The coolant port, the reactor screen and the uranium ore receive their property chains here,
     * so their settings are chosen in this file rather than inside a no-argument constructor call.
     */
    public static final RegistryObject<Block> REACTOR_COOLANT_PORT = BLOCKS.register("reactor_coolant_port", () -> new ReactorCoolantPortBlock(BlockBehaviour.Properties.m_284310_()));
    public static final RegistryObject<Block> REACTOR_FUEL_PORT = BLOCKS.register("reactor_fuel_port", () -> new ReactorFuelPortBlock());
    public static final RegistryObject<Block> REACTOR_LUBRICANT_TANK = BLOCKS.register("reactor_lubricant_tank", () -> new ReactorLubricantTankBlock());
    public static final RegistryObject<Block> REACTOR_MONITOR = BLOCKS.register("reactor_monitor", () -> new ReactorMonitorBlock());
    public static final RegistryObject<Block> REACTOR_CONTROL_ROD_PORT = BLOCKS.register("reactor_control_rod_port", () -> new ReactorControlRodPortBlock());
    public static final RegistryObject<Block> NUCLEAR_REACTOR_SCREEN = BLOCKS.register("nuclear_reactor_screen", () -> new NuclearReactorScreenBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.5f, 3.5f)));
    /**
     * BucketEventHandler cancels every bucket fill aimed at this block or at
     * PURIFIED_WATER_SOURCE_BLOCK and shows a red action bar message on the server side, so
     * neither can be taken through that event.
     */
    public static final RegistryObject<Block> OIL_SOURCE_BLOCK = BLOCKS.register("oil_source_block", () -> new OilSourceBlock());
    public static final RegistryObject<Block> PURIFIED_WATER_SOURCE_BLOCK = BLOCKS.register("purified_water_source_block", () -> new PurifiedWaterSourceBlock());
    public static final RegistryObject<Block> URANIUM_ORE = BLOCKS.register("uranium_ore", () -> new UraniumOreBlock(BlockBehaviour.Properties.m_284310_().m_60913_(4.0f, 4.0f).m_60999_()));
    public static final RegistryObject<Block> URANIUM_SOURCE = BLOCKS.register("uranium_source", () -> new UraniumSourceBlock());
    public static final RegistryObject<Block> LAUNCH_CONTROLLER = BLOCKS.register("launch_controller", () -> new LaunchControllerBlock());
    public static final RegistryObject<Block> HIGHLY_EXPLOSIVE_TNT = BLOCKS.register("highly_explosive_tnt", () -> new HighlyExplosiveTntBlock());
    /**
     * URANIUM_BLOCK and REFINED_STEEL_BLOCK use the base Block class with identical property
     * chains, so they differ only by registry name and whatever assets or data use those names.
     */
    public static final RegistryObject<Block> URANIUM_BLOCK = BLOCKS.register("uranium_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0f, 6.0f).m_60999_().m_60918_(SoundType.f_56743_)));
    public static final RegistryObject<Block> REFINED_STEEL_BLOCK = BLOCKS.register("refined_steel_block", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0f, 6.0f).m_60999_().m_60918_(SoundType.f_56743_)));
    /**
     * Declaration order is the order of the register calls, since static fields initialize top to
     * bottom when the class loads.
     */
    public static final RegistryObject<Block> AMETHYST_SOURCE = BLOCKS.register("amethyst_source", () -> new AmethystSourceBlock());

    /**
     * Only attaches the register's listener; which registry fills first is decided by Forge, not
     * by whether this runs before or after ModBlockEntities.register.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
