// Stand-in for Forge's FMLJavaModLoadingContext: hands out the mod event bus made by the loader.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The mod bus (standin.ModLoader.MOD_BUS). */
    public IEventBus getModEventBus() {
        return standin.ModLoader.MOD_BUS;
    }
}
