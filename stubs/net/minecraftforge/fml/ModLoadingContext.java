// Stand-in for Forge's ModLoadingContext: config registration for the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The config's values keep their defaults (no file is read). */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
    }
}
