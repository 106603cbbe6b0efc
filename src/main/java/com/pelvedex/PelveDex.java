package com.pelvedex;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModCreativeModeTabs;
import com.pelvedex.init.ModEntities;
import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;
import com.pelvedex.init.ModLootModifiers;
import com.pelvedex.init.ModMenuTypes;
import com.pelvedex.init.ModSounds;
import com.pelvedex.network.ModNetworking;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class. Every register of init/ is attached to the mod event bus here, so their
 * RegistryObjects resolve once the registry events fire.
 */
@Mod("modern_missions")
public class PelveDex {
    public static final Logger LOGGER = LoggerFactory.getLogger("modern_missions");

    public PelveDex() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.register(modEventBus);
        ModFluids.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModSounds.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);
        ModLootModifiers.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.SPEC);

        // The channel's packets are registered once, here, before any world is joined.
        ModNetworking.register();
    }
}
