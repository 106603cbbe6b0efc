/*
 * Subscribed to the mod event bus on the client only, this class wires the mod's client visuals in
 * during loading. The renderer handler pairs each mod block entity type and entity type with a
 * renderer constructor that the game calls later. The setup handler queues one task that binds
 * each menu type to a screen factory, gives the launch controller block a render layer and
 * subscribes two classes to the Forge game bus. Both handlers read registry objects through get(),
 * so they depend on those blocks, entities and menus having been registered first.
 */
package com.pelvedex.client;

import com.pelvedex.client.overlay.NuclearTimerOverlay;
import com.pelvedex.client.renderer.ChemicalGasBombEntityRenderer;
import com.pelvedex.client.renderer.HighlyExplosiveTntBlockRenderer;
import com.pelvedex.client.renderer.LaunchPadBlockRenderer;
import com.pelvedex.client.renderer.NuclearMissileBlockRenderer;
import com.pelvedex.client.renderer.NuclearMissileEntityRenderer;
import com.pelvedex.client.renderer.NuclearMushroomCloudRenderer;
import com.pelvedex.client.renderer.PoisonGasCloudRenderer;
import com.pelvedex.client.renderer.SatelliteEntityRenderer;
import com.pelvedex.client.renderer.WebProjectileRenderer;
import com.pelvedex.client.screen.LaunchControllerScreen;
import com.pelvedex.client.screen.NuclearReactorScreenScreen;
import com.pelvedex.client.screen.PoweredFurnaceScreen;
import com.pelvedex.client.screen.ReactorControlRodPortScreen;
import com.pelvedex.client.screen.ReactorControllerScreen;
import com.pelvedex.client.screen.ReactorFuelPortScreen;
import com.pelvedex.client.screen.RefineryScreen;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModEntities;
import com.pelvedex.init.ModMenuTypes;
import com.pelvedex.menu.LaunchControllerMenu;
import com.pelvedex.menu.NuclearReactorScreenMenu;
import com.pelvedex.menu.PoweredFurnaceMenu;
import com.pelvedex.menu.ReactorControlRodPortMenu;
import com.pelvedex.menu.ReactorControllerMenu;
import com.pelvedex.menu.ReactorFuelPortMenu;
import com.pelvedex.menu.RefineryMenu;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * The MOD bus delivers loading events such as the renderer registration and client setup below,
 * but not game events like client ticks or HUD overlay draws, which is why the classes that need
 * those are registered separately on MinecraftForge.EVENT_BUS at the end of setup.
 */
@Mod.EventBusSubscriber(modid = "modern_missions", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEventHandler {
    
    /**
     * Constructors are passed as method references, so no renderer is built here; each one is
     * created later from a context the game supplies, and a type left out of this list gets no
     * renderer of its own.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Register block entity renderers
        event.registerBlockEntityRenderer(ModBlockEntities.NUCLEAR_MISSILE.get(), NuclearMissileBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LAUNCH_PAD.get(), LaunchPadBlockRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.HIGHLY_EXPLOSIVE_TNT.get(), HighlyExplosiveTntBlockRenderer::new);
        
        // Register entity renderers
        event.registerEntityRenderer(ModEntities.NUCLEAR_MISSILE.get(), NuclearMissileEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.WEB_PROJECTILE.get(), WebProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.SATELLITE.get(), SatelliteEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.CHEMICAL_GAS_BOMB.get(), ChemicalGasBombEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.NUCLEAR_MUSHROOM_CLOUD.get(), NuclearMushroomCloudRenderer::new);
        event.registerEntityRenderer(ModEntities.POISON_GAS_CLOUD.get(), PoisonGasCloudRenderer::new);
    }
    
    /**
     * The lambda given to enqueueWork does not run during this call but later, in a queued step,
     * so every binding and bus registration inside it happens at that point rather than when the
     * event is first dispatched.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Register screen factories for client-side (must be done on main thread)
        event.enqueueWork(() -> {
            // The explicit type arguments tie each menu class to its screen class, so each
            // lambda's (menu, inventory, title) parameters are typed to match that screen's
            // constructor.
            MenuScreens.<RefineryMenu, RefineryScreen>m_96206_(ModMenuTypes.REFINERY.get(), 
                (menu, inventory, title) -> new RefineryScreen(menu, inventory, title));
            MenuScreens.<PoweredFurnaceMenu, PoweredFurnaceScreen>m_96206_(ModMenuTypes.POWERED_FURNACE.get(), 
                (menu, inventory, title) -> new PoweredFurnaceScreen(menu, inventory, title));
            MenuScreens.<ReactorControllerMenu, ReactorControllerScreen>m_96206_(ModMenuTypes.REACTOR_CONTROLLER.get(), 
                (menu, inventory, title) -> new ReactorControllerScreen(menu, inventory, title));
            MenuScreens.<ReactorFuelPortMenu, ReactorFuelPortScreen>m_96206_(ModMenuTypes.REACTOR_FUEL_PORT.get(), 
                (menu, inventory, title) -> new ReactorFuelPortScreen(menu, inventory, title));
            MenuScreens.<ReactorControlRodPortMenu, ReactorControlRodPortScreen>m_96206_(ModMenuTypes.REACTOR_CONTROL_ROD_PORT_MENU.get(), 
                (menu, inventory, title) -> new ReactorControlRodPortScreen(menu, inventory, title));
            MenuScreens.<LaunchControllerMenu, LaunchControllerScreen>m_96206_(ModMenuTypes.LAUNCH_CONTROLLER.get(), 
                (menu, inventory, title) -> new LaunchControllerScreen(menu, inventory, title));
            MenuScreens.<NuclearReactorScreenMenu, NuclearReactorScreenScreen>m_96206_(ModMenuTypes.NUCLEAR_REACTOR_SCREEN_MENU.get(), 
                (menu, inventory, title) -> new NuclearReactorScreenScreen(menu, inventory, title));
                
            // Set render type for launch controller
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.LAUNCH_CONTROLLER.get(), RenderType.m_110463_());
            
            // Register event handlers
            MinecraftForge.EVENT_BUS.register(NuclearExplosionRenderer.class);
            // Registering a Class object subscribes its static @SubscribeEvent methods, such as
            // the explosion renderer's tick and overlay handlers; the timer overlay is subscribed
            // the same way.
            MinecraftForge.EVENT_BUS.register(NuclearTimerOverlay.class);
        });
    }
}
