/*
 * A single test starts the host once and then checks only global state. modEntries counts, for
 * each registry by name, the keys whose m_135827_ equals "modern_missions", and each count is
 * compared with a fixed total. The test then reads the creative tab's item list, two CommonConfig
 * values and the number of message types on ModNetworking's channel. Last, it checks the client
 * tables for menu screens, entity and block entity renderers, and block render layers.
 */
package com.pelvedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.client.renderer.HighlyExplosiveTntBlockRenderer;
import com.pelvedex.client.renderer.WebProjectileRenderer;
import com.pelvedex.client.screen.ReactorFuelPortScreen;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModEntities;
import com.pelvedex.init.ModItems;
import com.pelvedex.init.ModMenuTypes;
import com.pelvedex.network.ModNetworking;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.ClientRenderers;
import standin.Host;
import standin.SimpleForgeRegistry;

/** Loading fills every register, the config, the channel and the client bindings. */
class LoadTest {

    /**
     * The registry is looked up by its name string through SimpleForgeRegistry, so minecraft: and
     * forge: registries are counted the same way. Keys whose m_135827_ is anything else are not
     * counted.
     */
    private static long modEntries(String registry) {
        return SimpleForgeRegistry.get(new ResourceLocation(registry)).getKeys().stream()
                .filter(key -> key.m_135827_().equals("modern_missions")).count();
    }

    @Test
    void loadingRegistersEverything() {
        // The returned host is not kept, because every assertion below reads static registries,
        // config values, the channel or client tables that start fills.
        Host.start();

        // Each number is an exact total for the mod's namespace. Adding or removing a registration
        // means changing the matching number here.
        assertEquals(23, modEntries("minecraft:block"));
        assertEquals(52, modEntries("minecraft:item"));
        assertEquals(12, modEntries("minecraft:block_entity_type"));
        assertEquals(6, modEntries("minecraft:entity_type"));
        assertEquals(7, modEntries("minecraft:menu"));
        assertEquals(6, modEntries("minecraft:sound_event"));
        assertEquals(3, modEntries("forge:global_loot_modifier_serializers"));
        assertEquals(2, modEntries("forge:fluid_type"));
        assertEquals(4, modEntries("minecraft:fluid"));
        assertInstanceOf(LaunchPadBlock.class, ForgeRegistries.BLOCKS.getValue(new ResourceLocation("modern_missions", "launch_pad")));

        CreativeModeTab tab = (CreativeModeTab) SimpleForgeRegistry.get(new ResourceLocation("minecraft:creative_mode_tab"))
                .getValue(new ResourceLocation("modern_missions", "modern_missions_tab"));
        // m_269498_ is called with null before the tab's contents are read. The 52 shown items
        // must equal the 52 item entries asserted above.
        tab.m_269498_(null);
        List<Item> shown = tab.m_260957_().stream().map(stack -> stack.m_41720_()).toList();
        assertEquals(52, shown.size());
        assertTrue(shown.contains(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get()));

        assertEquals(64, CommonConfig.MAX_RADIUS.get());
        assertEquals(true, CommonConfig.NON_DESTRUCTIVE_BLASTS.get());
        // Eleven message types are expected, so adding or removing a packet in ModNetworking means
        // changing this number.
        assertEquals(11, ModNetworking.CHANNEL.messageTypes().size());

        // The seven screen factories match the seven menu entries and the six entity renderers
        // match the six entity types. The three block entity renderers cover only part of the
        // twelve block entity types.
        assertEquals(7, MenuScreens.FACTORIES.size());
        assertTrue(MenuScreens.FACTORIES.containsKey(ModMenuTypes.REACTOR_FUEL_PORT.get()));
        assertEquals(6, EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.size());
        assertEquals(3, EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.size());
        assertInstanceOf(WebProjectileRenderer.class, ClientRenderers.entityRenderer(ModEntities.WEB_PROJECTILE.get()));
        assertInstanceOf(HighlyExplosiveTntBlockRenderer.class, ClientRenderers.blockEntityRenderer(ModBlockEntities.HIGHLY_EXPLOSIVE_TNT.get()));
        assertTrue(ItemBlockRenderTypes.LAYERS.containsKey(ModBlocks.LAUNCH_CONTROLLER.get()));
    }
}
