/*
 * Registers each item of the "modern_missions" namespace in one deferred register. The entries are
 * plain materials and components, BlockItem wrappers for ModBlocks entries, custom item classes,
 * two buckets tied to ModFluids sources and one anonymous item with its own tooltip. Every entry
 * is a supplier that runs only when the item registry fires after register has attached ITEMS to
 * the mod event bus. Many suppliers call get() on a block or on an item declared earlier, so they
 * depend on those entries already being registered by then.
 */
package com.pelvedex.init;

import com.pelvedex.item.AdminDebugStickItem;
import com.pelvedex.item.ChemicalGasBombItem;
import com.pelvedex.item.LaunchPadItem;
import com.pelvedex.item.NonPlaceableBlockItem;
import com.pelvedex.item.NuclearMissileBlockItem;
import com.pelvedex.item.NuclearTimerRemoteItem;
import com.pelvedex.item.OilEmptyBucketItem;
import com.pelvedex.item.PurifiedWaterEmptyBucketItem;
import com.pelvedex.item.ReactorControlRodBundleItem;
import com.pelvedex.item.ReactorControlRodItem;
import com.pelvedex.item.RefinedOilBucketItem;
import com.pelvedex.item.SatelliteTransmitterItem;
import com.pelvedex.item.UplinkRemoteItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items du mod Modern Missions
 */
public class ModItems {

	/**
	 * The single register for all items; every name passed to ITEMS.register must be unique under
	 * "modern_missions".
	 */
	public static final DeferredRegister<Item> ITEMS =
			DeferredRegister.create(ForgeRegistries.ITEMS, "modern_missions");

	// Items
	public static final RegistryObject<Item> SATELLITE_TRANSMITTER =
			ITEMS.register("satellite_transmitter",
					() -> new SatelliteTransmitterItem());
	/**
	 * Resolves ModBlocks.NUCLEAR_MISSILE with get() inside the supplier rather than in the field
	 * initializer, because the block is only available after the block registry has fired.
	 */
	public static final RegistryObject<Item> NUCLEAR_MISSILE = ITEMS.register("nuclear_missile",
			() -> new NuclearMissileBlockItem(com.pelvedex.init.ModBlocks.NUCLEAR_MISSILE.get(),
					new Item.Properties()));
	/**
	 * Built from Item.Properties alone, with no block behind it, unlike the missile entry above.
	 */
	public static final RegistryObject<Item> CHEMICAL_GAS_BOMB =
			ITEMS.register("chemical_gas_bomb",
					() -> new ChemicalGasBombItem(new Item.Properties()));
	/**
	 * LaunchPadItem gets its block the same way as the plain BlockItem wrappers below but uses its
	 * own item class.
	 */
	public static final RegistryObject<Item> LAUNCH_PAD =
			ITEMS.register("launch_pad",
					() -> new LaunchPadItem(ModBlocks.LAUNCH_PAD.get(),
							new Item.Properties()));
	/**
	 * Plain BlockItem wrappers, each paired with the ModBlocks entry of the same name and default
	 * properties; each one's block must be registered before this supplier runs.
	 */
	public static final RegistryObject<Item> NUCLEAR_CONTROLLER =
			ITEMS.register("nuclear_controller",
					() -> new BlockItem(ModBlocks.NUCLEAR_CONTROLLER.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REFINERY =
			ITEMS.register("refinery",
					() -> new BlockItem(ModBlocks.REFINERY.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> POWERED_FURNACE =
			ITEMS.register("powered_furnace",
					() -> new BlockItem(ModBlocks.POWERED_FURNACE.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_CASING =
			ITEMS.register("reactor_casing",
					() -> new BlockItem(ModBlocks.REACTOR_CASING.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_COOLANT_PORT =
			ITEMS.register("reactor_coolant_port",
					() -> new BlockItem(ModBlocks.REACTOR_COOLANT_PORT.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_FUEL_PORT =
			ITEMS.register("reactor_fuel_port",
					() -> new BlockItem(ModBlocks.REACTOR_FUEL_PORT.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_CONTROL_ROD_PORT =
			ITEMS.register("reactor_control_rod_port",
					() -> new BlockItem(ModBlocks.REACTOR_CONTROL_ROD_PORT.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_LUBRICANT_TANK =
			ITEMS.register("reactor_lubricant_tank",
					() -> new BlockItem(ModBlocks.REACTOR_LUBRICANT_TANK.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> REACTOR_MONITOR =
			ITEMS.register("reactor_monitor",
					() -> new BlockItem(ModBlocks.REACTOR_MONITOR.get(),
							new Item.Properties()));
	public static final RegistryObject<Item> NUCLEAR_REACTOR_SCREEN =
			ITEMS.register("nuclear_reactor_screen",
					() -> new BlockItem(ModBlocks.NUCLEAR_REACTOR_SCREEN.get(),
							new Item.Properties()));
	/**
	 * Declared before OIL_BUCKET because that bucket's supplier reads this entry with get();
	 * m_41487_ gets 1 here, as it does for every bucket and remote in this file.
	 */
	public static final RegistryObject<Item> OIL_BUCKET_EMPTY =
			ITEMS.register("oil_bucket_empty",
					() -> new OilEmptyBucketItem(new Item.Properties().m_41487_(1)));
	/**
	 * BucketItem receives ModFluids.OIL_SOURCE as an unresolved supplier, so the fluid is not
	 * looked up while the item is built. ModFluids.properties() points back at this entry as the
	 * oil's bucket, which closes the link between fluid and bucket.
	 */
	public static final RegistryObject<Item> OIL_BUCKET =
			ITEMS.register("oil_bucket",
					() -> new BucketItem(ModFluids.OIL_SOURCE,
							new Item.Properties().m_41495_(OIL_BUCKET_EMPTY.get()).m_41487_(1)));
	/**
	 * Plain items with default properties and no behavior of their own.
	 */
	public static final RegistryObject<Item> RAW_URANIUM =
			ITEMS.register("raw_uranium",
					() -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> REFINED_URANIUM =
			ITEMS.register("refined_uranium",
					() -> new Item(new Item.Properties()));
	/**
	 * The two fuel entries differ from the raw and refined uranium only in the argument given to
	 * m_41487_, 16 here and 4 for the cluster.
	 */
	public static final RegistryObject<Item> URANIUM_FUEL_CELL =
			ITEMS.register("uranium_fuel_cell",
					() -> new Item(new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> URANIUM_FUEL_CLUSTER =
			ITEMS.register("uranium_fuel_cluster",
					() -> new Item(new Item.Properties().m_41487_(4)));
	/**
	 * Constructed with no arguments, unlike the empty-bucket classes, which take their
	 * Item.Properties from this file.
	 */
	public static final RegistryObject<Item> REFINED_OIL_BUCKET =
			ITEMS.register("refined_oil_bucket",
					() -> new RefinedOilBucketItem());

	// Purified Water
	public static final RegistryObject<Item> PURIFIED_WATER_BUCKET_EMPTY =
			ITEMS.register("purified_water_bucket_empty",
					() -> new PurifiedWaterEmptyBucketItem(new Item.Properties().m_41487_(1)));

	/**
	 * Same pairing as the oil bucket: the purified-water empty bucket declared above is read with
	 * get(), and ModFluids.purifiedWaterProperties() names this entry as the fluid's bucket.
	 */
	public static final RegistryObject<Item> PURIFIED_WATER_BUCKET =
			ITEMS.register("purified_water_bucket",
					() -> new BucketItem(ModFluids.PURIFIED_WATER_SOURCE,
							new Item.Properties().m_41495_(PURIFIED_WATER_BUCKET_EMPTY.get()).m_41487_(1)));

	// Blocks Items
	public static final RegistryObject<Item> OIL_SOURCE_BLOCK =
			ITEMS.register("oil_source_block", () -> new BlockItem(com.pelvedex.init.ModBlocks.OIL_SOURCE_BLOCK.get(), new Item.Properties()));

	public static final RegistryObject<Item> PURIFIED_WATER_SOURCE_BLOCK =
			ITEMS.register("purified_water_source_block", () -> new BlockItem(com.pelvedex.init.ModBlocks.PURIFIED_WATER_SOURCE_BLOCK.get(), new Item.Properties()));

	/**
	 * Both uranium block items wrap ModBlocks entries through the fully qualified name, which
	 * resolves to the same class as the short ModBlocks name used elsewhere in this file.
	 */
	public static final RegistryObject<Item> URANIUM_ORE = ITEMS.register("uranium_ore", () -> new BlockItem(com.pelvedex.init.ModBlocks.URANIUM_ORE.get(), new Item.Properties()));
	public static final RegistryObject<Item> URANIUM_SOURCE = ITEMS.register("uranium_source", () -> new BlockItem(com.pelvedex.init.ModBlocks.URANIUM_SOURCE.get(), new Item.Properties()));

	/**
	 * Needs ModBlocks.LAUNCH_CONTROLLER to be registered before this supplier runs, like every
	 * other BlockItem here.
	 */
	public static final RegistryObject<Item> LAUNCH_CONTROLLER = ITEMS.register("launch_controller", () -> new BlockItem(com.pelvedex.init.ModBlocks.LAUNCH_CONTROLLER.get(), new Item.Properties()));

	// Missile Components
	public static final RegistryObject<Item> NUCLEAR_MISSILE_CASING =
			ITEMS.register("nuclear_missile_casing",
					() -> new Item(new Item.Properties()));
	/**
	 * Component items with default properties and no behavior of their own.
	 */
	public static final RegistryObject<Item> NUCLEAR_MISSILE_THRUSTER =
			ITEMS.register("nuclear_missile_thruster",
					() -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> NUCLEAR_WAR_HEAD =
			ITEMS.register("nuclear_war_head",
					() -> new Item(new Item.Properties()));

	// Chemical Gas Bomb Components
	public static final RegistryObject<Item> CHEMICAL_GAS_BOMB_CASING =
			ITEMS.register("chemical_gas_bomb_casing",
					() -> new Item(new Item.Properties()));
	/**
	 * Chemical gas bomb parts follow the same plain-item pattern as the missile components.
	 */
	public static final RegistryObject<Item> CHEMICAL_GAS_BOMB_THRUSTER =
			ITEMS.register("chemical_gas_bomb_thruster",
					() -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CHEMICAL_GAS_BOMB_WARHEAD =
			ITEMS.register("chemical_gas_bomb_warhead",
					() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> TOXIC_CELL =
			ITEMS.register("toxic_cell",
					() -> new Item(new Item.Properties()));

	// Satellite Components
	public static final RegistryObject<Item> SATELLITE_ANTENNA =
			ITEMS.register("satellite_antenna",
					() -> new Item(new Item.Properties()));
	/**
	 * Another plain component item with default properties.
	 */
	public static final RegistryObject<Item> TRANSMITTER_LED_SCREEN =
			ITEMS.register("transmitter_led_screen",
					() -> new Item(new Item.Properties()));

	// Circuit & Remote Components
	public static final RegistryObject<Item> CIRCUIT_BOARD =
			ITEMS.register("circuit_board",
					() -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZOMBIE_EYE =
			ITEMS.register("zombie_eye",
					() -> new Item(new Item.Properties()));

	// Highly Explosive TNT (non-placeable item)
	public static final RegistryObject<Item> HIGHLY_EXPLOSIVE_TNT =
			ITEMS.register("highly_explosive_tnt",
					() -> new NonPlaceableBlockItem(ModBlocks.HIGHLY_EXPLOSIVE_TNT.get(),
							new Item.Properties()));

	// Debug Tools
	public static final RegistryObject<Item> ADMIN_DEBUG_STICK =
			ITEMS.register("admin_debug_stick",
					() -> new AdminDebugStickItem());

	// Uplink Remote
	public static final RegistryObject<Item> UPLINK_REMOTE =
			ITEMS.register("uplink_remote",
					() -> new UplinkRemoteItem(new Item.Properties().m_41487_(1)));

	// Nuclear Timer Remote
	public static final RegistryObject<Item> NUCLEAR_TIMER_REMOTE =
			ITEMS.register("nuclear_timer_remote",
					() -> new NuclearTimerRemoteItem(new Item.Properties().m_41487_(1)));

	// Uranium Block
	public static final RegistryObject<Item> URANIUM_BLOCK =
			ITEMS.register("uranium_block",
					() -> new BlockItem(com.pelvedex.init.ModBlocks.URANIUM_BLOCK.get(),
							new Item.Properties()));

	// Amethyst Source Block
	public static final RegistryObject<Item> AMETHYST_SOURCE =
			ITEMS.register("amethyst_source",
					() -> new BlockItem(com.pelvedex.init.ModBlocks.AMETHYST_SOURCE.get(),
							new Item.Properties()));

	// Saltpeter
	public static final RegistryObject<Item> SALTPETER =
			ITEMS.register("saltpeter",
					() -> new Item(new Item.Properties()));

	// Signal Matrix
	public static final RegistryObject<Item> SIGNAL_MATRIX =
			ITEMS.register("signal_matrix",
					() -> new Item(new Item.Properties()) {
						// The anonymous subclass overrides m_7373_ to add two fixed lines of text
						// to the tooltip list it receives.
						@Override
						public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
							// Both lines are added before calling super, so they come ahead of
							// anything the parent method puts into the same list.
							tooltipComponents.add(Component.m_237113_("Advanced targeting matrix for orbital strikes").m_130940_(ChatFormatting.GRAY));
							tooltipComponents.add(Component.m_237113_("Consumed when calling orbital bombardment").m_130940_(ChatFormatting.RED));
							// Passes the same arguments on unchanged, so whatever the base Item
							// does with the list still runs after the custom lines.
							super.m_7373_(stack, level, tooltipComponents, isAdvanced);
						}
					});

	// Materials
	public static final RegistryObject<Item> SULFUR =
			ITEMS.register("sulfur",
					() -> new Item(new Item.Properties()));
	/**
	 * Plain material item; the block item below wraps a separate ModBlocks entry.
	 */
	public static final RegistryObject<Item> STEEL_INGOT =
			ITEMS.register("steel_ingot",
					() -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> REFINED_STEEL_BLOCK =
			ITEMS.register("refined_steel_block",
					() -> new BlockItem(ModBlocks.REFINED_STEEL_BLOCK.get(),
							new Item.Properties()));

	// Reactor Control Rods
	public static final RegistryObject<Item> REACTOR_CONTROL_ROD =
			ITEMS.register("reactor_control_rod",
					() -> new ReactorControlRodItem(new Item.Properties()));

	/**
	 * A separate item class from the single control rod, both built from default Item.Properties.
	 */
	public static final RegistryObject<Item> REACTOR_CONTROL_ROD_BUNDLE =
			ITEMS.register("reactor_control_rod_bundle",
					() -> new ReactorControlRodBundleItem(new Item.Properties()));

	/**
	 * Must run once with the mod event bus. Until the item registry fires, get() fails on every
	 * field here, and the bucket entries that ModFluids links to its fluids are not available.
	 */
	public static void register(IEventBus eventBus) {
		ITEMS.register(eventBus);
	}
}
