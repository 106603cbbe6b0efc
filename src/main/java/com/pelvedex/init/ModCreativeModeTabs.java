/*
 * Defines one creative mode tab and registers it through a deferred register keyed to the game's
 * own creative tab registry. The icon, title and contents are set on a builder inside the
 * registration supplier. Both the icon and the contents are lambdas, so ModItems entries are read
 * only when the game asks for them, after items are registered. Every item shown is listed by hand
 * in the contents lambda, and an item missing from that list does not appear in this tab.
 */
package com.pelvedex.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for creative mode tabs
 */
public class ModCreativeModeTabs {
    /**
     * Uses a registry key from the game's Registries class instead of a ForgeRegistries constant;
     * the namespace matches the other registers, giving the name
     * "modern_missions:modern_missions_tab".
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = 
        DeferredRegister.create(Registries.f_279569_, "modern_missions");

    /**
     * The whole builder chain, including the final call that produces the CreativeModeTab, runs
     * only when this supplier is invoked at registration.
     */
    public static final RegistryObject<CreativeModeTab> MODERN_MISSIONS_TAB = 
        CREATIVE_MODE_TABS.register("modern_missions_tab", () -> CreativeModeTab.builder()
            .m_257737_(() -> new ItemStack(ModItems.SATELLITE_TRANSMITTER.get()))
            .m_257941_(Component.m_237115_("creativetab.modern_missions_tab"))
            .m_257501_((parameters, output) -> {
                // Entries are passed in this order, so moving a line moves the item within the
                // tab; each get() fails if that item was never registered, and that failure shows
                // up when the contents are built.
                output.m_246326_(ModItems.SATELLITE_TRANSMITTER.get());
                output.m_246326_(ModItems.NUCLEAR_MISSILE.get());
                output.m_246326_(ModItems.CHEMICAL_GAS_BOMB.get());
                output.m_246326_(ModItems.LAUNCH_PAD.get());
                output.m_246326_(ModItems.NUCLEAR_CONTROLLER.get());
                output.m_246326_(ModItems.LAUNCH_CONTROLLER.get());
                output.m_246326_(ModItems.REACTOR_CASING.get());
                output.m_246326_(ModItems.REACTOR_COOLANT_PORT.get());
                output.m_246326_(ModItems.REACTOR_FUEL_PORT.get());
                output.m_246326_(ModItems.REACTOR_CONTROL_ROD_PORT.get());
                output.m_246326_(ModItems.REACTOR_LUBRICANT_TANK.get());
                output.m_246326_(ModItems.REACTOR_MONITOR.get());
                output.m_246326_(ModItems.NUCLEAR_REACTOR_SCREEN.get());
                output.m_246326_(ModItems.REACTOR_CONTROL_ROD.get());
                output.m_246326_(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get());
                output.m_246326_(ModItems.REFINERY.get());
                output.m_246326_(ModItems.POWERED_FURNACE.get());
                output.m_246326_(ModItems.UPLINK_REMOTE.get());
                output.m_246326_(ModItems.NUCLEAR_TIMER_REMOTE.get());
                // Plain empty buckets used on the mod's oil and purified water fluids are
                // cancelled by the bucket fill handler, whose messages name an Empty Oil Bucket
                // and an Empty Purified Water Bucket.
                output.m_246326_(ModItems.OIL_BUCKET.get());
                output.m_246326_(ModItems.OIL_BUCKET_EMPTY.get());
                output.m_246326_(ModItems.REFINED_OIL_BUCKET.get());
                output.m_246326_(ModItems.PURIFIED_WATER_BUCKET.get());
                output.m_246326_(ModItems.PURIFIED_WATER_BUCKET_EMPTY.get());
                output.m_246326_(ModItems.RAW_URANIUM.get());
                output.m_246326_(ModItems.REFINED_URANIUM.get());
                output.m_246326_(ModItems.URANIUM_FUEL_CELL.get());
                output.m_246326_(ModItems.URANIUM_FUEL_CLUSTER.get());
                output.m_246326_(ModItems.URANIUM_ORE.get());
                output.m_246326_(ModItems.URANIUM_SOURCE.get());
                // The two source blocks listed here are the same ones the bucket fill handler
                // always cancels collection from.
                output.m_246326_(ModItems.OIL_SOURCE_BLOCK.get());
                output.m_246326_(ModItems.PURIFIED_WATER_SOURCE_BLOCK.get());
                output.m_246326_(ModItems.NUCLEAR_MISSILE_CASING.get());
                output.m_246326_(ModItems.NUCLEAR_MISSILE_THRUSTER.get());
                output.m_246326_(ModItems.NUCLEAR_WAR_HEAD.get());
                output.m_246326_(ModItems.CHEMICAL_GAS_BOMB_CASING.get());
                output.m_246326_(ModItems.CHEMICAL_GAS_BOMB_THRUSTER.get());
                output.m_246326_(ModItems.CHEMICAL_GAS_BOMB_WARHEAD.get());
                output.m_246326_(ModItems.TOXIC_CELL.get());
                output.m_246326_(ModItems.SATELLITE_ANTENNA.get());
                output.m_246326_(ModItems.TRANSMITTER_LED_SCREEN.get());
                output.m_246326_(ModItems.CIRCUIT_BOARD.get());
                output.m_246326_(ModItems.ZOMBIE_EYE.get());
                output.m_246326_(ModItems.HIGHLY_EXPLOSIVE_TNT.get());
                output.m_246326_(ModItems.URANIUM_BLOCK.get());
                output.m_246326_(ModItems.AMETHYST_SOURCE.get());
                output.m_246326_(ModItems.SALTPETER.get());
                output.m_246326_(ModItems.SIGNAL_MATRIX.get());
                output.m_246326_(ModItems.SULFUR.get());
                output.m_246326_(ModItems.STEEL_INGOT.get());
                output.m_246326_(ModItems.REFINED_STEEL_BLOCK.get());
                output.m_246326_(ModItems.ADMIN_DEBUG_STICK.get());
            })
            .m_257652_());

    /**
     * Must be called with the mod's event bus; otherwise the supplier above never runs and the tab
     * is never created.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
