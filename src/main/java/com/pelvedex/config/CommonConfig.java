/*
 * Declares the mod's common Forge configuration as public static value handles, all filled in by
 * one static initializer. The initializer walks a single ForgeConfigSpec.Builder through six
 * sections (orbital, resources, reactor, loot, gameplay, satellite), each opened with push and
 * closed with pop. Each handle is defined with a key, a default, a description and, for numbers,
 * inclusive bounds. The builder is turned into SPEC only after the last section is popped. Each
 * final field is therefore assigned exactly once, in the order the sections appear in the file.
 */
package com.pelvedex.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common configuration options.
 */
public class CommonConfig {
    /**
     * Assigned last in the static block, after every value has been defined on the builder, so the
     * finished spec contains all six sections and their keys.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CINEMATIC_TELEPORT;
    /**
     * Bounded to 2–256 blocks with a default of 64, so any radius read from this value stays
     * inside that range.
     */
    public static final ForgeConfigSpec.IntValue MAX_RADIUS;
    /**
     * Default 100 ticks is 5 seconds at 20 ticks per second. The upper bound of 1200 caps the
     * cooldown at 60 seconds, and 0 disables it.
     */
    public static final ForgeConfigSpec.IntValue PLAYER_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue NON_DESTRUCTIVE_BLASTS;
    
    // Orbital strike power settings
    public static final ForgeConfigSpec.DoubleValue ORBITAL_STRIKE_BASE_POWER;
    public static final ForgeConfigSpec.DoubleValue ORBITAL_STRIKE_POWER_MULTIPLIER;
    /**
     * Capped at 1.0. Since the value is described as relative to the main strike, a secondary
     * explosion can at most equal the main power. The default 0.4 gives 40% of it.
     */
    public static final ForgeConfigSpec.DoubleValue BARRAGE_POWER_MULTIPLIER;
    
    // Resource block growth rates (in ticks)
    public static final ForgeConfigSpec.IntValue URANIUM_GROWTH_RATE;
    public static final ForgeConfigSpec.IntValue OIL_SOURCE_GROWTH_RATE;
    public static final ForgeConfigSpec.IntValue PURIFIED_WATER_GROWTH_RATE;
    public static final ForgeConfigSpec.IntValue AMETHYST_SOURCE_GROWTH_CHANCE;

    // Potato conversion near uranium
    public static final ForgeConfigSpec.IntValue POTATO_CONVERSION_INTERVAL_TICKS;
    /**
     * Default is 0.0, which leaves potato conversion switched off until the config file raises it.
     */
    public static final ForgeConfigSpec.DoubleValue POTATO_CONVERSION_CHANCE; // 0.0-1.0
    public static final ForgeConfigSpec.IntValue POTATO_CONVERSION_RADIUS; // in blocks
    public static final ForgeConfigSpec.IntValue POTATO_HARVEST_RADIUS; // radius in blocks for harvest poison check
    public static final ForgeConfigSpec.DoubleValue POTATO_HARVEST_POISON_CHANCE; // 0.0-1.0
    
    // Furnace cook time multiplier
    public static final ForgeConfigSpec.DoubleValue FURNACE_COOK_TIME_MULTIPLIER;
    
    // Satellite transmitter map generation
    public static final ForgeConfigSpec.BooleanValue ENABLE_BACKGROUND_MAP_GENERATION;
    public static final ForgeConfigSpec.IntValue MAP_UPDATE_INTERVAL;
    public static final ForgeConfigSpec.IntValue MAP_PRIME_TIME_BUDGET_MS;
    public static final ForgeConfigSpec.IntValue MAP_PRIME_SCAN_RADIUS;
    public static final ForgeConfigSpec.IntValue MAP_INVALIDATE_RADIUS;
    
    // Nuclear reactor consumption rates (in ticks)
    public static final ForgeConfigSpec.IntValue REACTOR_FUEL_CONSUMPTION_RATE;
    public static final ForgeConfigSpec.IntValue REACTOR_LUBRICANT_CONSUMPTION_RATE;
    public static final ForgeConfigSpec.IntValue REACTOR_COOLANT_CONSUMPTION_RATE;
    public static final ForgeConfigSpec.IntValue REACTOR_CONTROL_ROD_CONSUMPTION_RATE;
    
    // Loot drop chances for saltpeter and sulfur
    public static final ForgeConfigSpec.DoubleValue SAND_SALTPETER_CHANCE;
    public static final ForgeConfigSpec.DoubleValue SAND_SULFUR_CHANCE;
    public static final ForgeConfigSpec.DoubleValue GRAVEL_SULFUR_CHANCE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push opens a named table, and every define until the matching pop is stored under it. A
        // missing pop would nest the following sections inside this one and change their keys.
        builder.push("orbital");
        ENABLE_CINEMATIC_TELEPORT = builder
                .comment("If true, requester is moved to a top-down spectator view during countdown and restored after impact.")
                .define("enableCinematicTeleport", true);
        MAX_RADIUS = builder
                .comment("Maximum allowed strike radius in blocks")
                .defineInRange("maxRadius", 64, 2, 256);
        PLAYER_COOLDOWN_TICKS = builder
                .comment("Player cooldown after authorizing a strike (in ticks)")
                .defineInRange("playerCooldownTicks", 100, 0, 1200);
        NON_DESTRUCTIVE_BLASTS = builder
                .comment("If true, explosions will not damage blocks (best for cinematic use)")
                .define("nonDestructiveBlasts", true);
        ORBITAL_STRIKE_BASE_POWER = builder
                .comment("Base explosion power for orbital strike main impact (vanilla TNT = 4.0)")
                .defineInRange("orbitalStrikeBasePower", 16.0, 1.0, 100.0);
        ORBITAL_STRIKE_POWER_MULTIPLIER = builder
                .comment("Multiplier for strike radius to calculate additional explosion power")
                .defineInRange("orbitalStrikePowerMultiplier", 0.75, 0.1, 5.0);
        BARRAGE_POWER_MULTIPLIER = builder
                .comment("Power multiplier for secondary barrage explosions relative to main strike")
                .defineInRange("barragePowerMultiplier", 0.4, 0.1, 1.0);
        builder.pop();
        
        // Resource block growth rates
        builder.push("resources");
        builder.comment("Resource block growth rates (in ticks). Lower values = faster growth, higher values = slower growth");
        // 900 ticks divided by 20 ticks per second gives 45 seconds. The bounds run from 20 ticks
        // (1 second) to 12000 ticks (10 minutes).
        URANIUM_GROWTH_RATE = builder
                .comment("Average ticks between uranium ore growth stages (0->1->2->3). Default 900 = 45 seconds (25% faster than 1200)")
                .defineInRange("uraniumGrowthRate", 900, 20, 12000);
        OIL_SOURCE_GROWTH_RATE = builder
                .comment("Average ticks for oil source blocks to refill. Default 600 = 30 seconds")
                .defineInRange("oilSourceGrowthRate", 600, 20, 12000);
        PURIFIED_WATER_GROWTH_RATE = builder
                .comment("Average ticks for purified water source blocks to refill. Default 600 = 30 seconds (matched to oil)")
                .defineInRange("purifiedWaterGrowthRate", 600, 20, 12000);
        // This value works as an inverse chance, not a tick count, so a larger number means slower
        // growth. It is bounded to 10–200.
        AMETHYST_SOURCE_GROWTH_CHANCE = builder
                .comment("Inverse chance for amethyst growth per random tick (higher = slower). Default 80")
                .defineInRange("amethystSourceGrowthChance", 80, 10, 200);
        builder.pop();
        
        // Reactor consumption rates
        builder.push("reactor");
        builder.comment("Nuclear reactor consumption rates (in ticks between consumption). Lower values = faster consumption");
        // Checking the default: 64 cells × 3750 ticks = 240000 ticks. At 24000 ticks per day that
        // is 10 days.
        REACTOR_FUEL_CONSUMPTION_RATE = builder
                .comment("Ticks between uranium fuel cell consumption. Default 3750 = ~3 minutes (64 cells last 10 MC days)")
                .defineInRange("fuelConsumptionRate", 3750, 100, 72000);
        // 10 levels × 24000 ticks = 240000 ticks, matching the 10-day span of the fuel default.
        REACTOR_LUBRICANT_CONSUMPTION_RATE = builder
                .comment("Ticks between lubricant consumption. Default 24000 = 20 minutes (10 levels last 10 MC days)")
                .defineInRange("lubricantConsumptionRate", 24000, 20, 48000);
        // 25 blocks × 9600 ticks = 240000 ticks, the same 10-day span as fuel and lubricant.
        REACTOR_COOLANT_CONSUMPTION_RATE = builder
                .comment("Ticks between coolant (purified water) consumption. Default 9600 = 8 minutes (25 blocks last 10 MC days)")
                .defineInRange("coolantConsumptionRate", 9600, 20, 24000);
        // 144000 / 24000 = 6 days, and 144000 / 20 = 7200 seconds, which is 2 hours. The upper
        // bound of 288000 allows up to 12 days.
        REACTOR_CONTROL_ROD_CONSUMPTION_RATE = builder
                .comment("Ticks between control rod bundle consumption. Default 144000 = 6 Minecraft days (2 hours real time)")
                .defineInRange("controlRodConsumptionRate", 144000, 100, 288000);
        builder.pop();
        
        // Loot drop chances
        builder.push("loot");
        builder.comment("Drop chances for materials from blocks (0.0 = never, 1.0 = always)");
        // All three loot chances are probabilities limited to 0.0–1.0, so an out-of-range entry in
        // the file cannot pass the range check.
        SAND_SALTPETER_CHANCE = builder
                .comment("Chance for sand to drop saltpeter. Default 0.03 = 3%")
                .defineInRange("sandSaltpeterChance", 0.03, 0.0, 1.0);
        SAND_SULFUR_CHANCE = builder
                .comment("Chance for sand to drop sulfur. Default 0.02 = 2%")
                .defineInRange("sandSulfurChance", 0.02, 0.0, 1.0);
        GRAVEL_SULFUR_CHANCE = builder
                .comment("Chance for gravel to drop sulfur. Default 0.03 = 3%")
                .defineInRange("gravelSulfurChance", 0.03, 0.0, 1.0);
        builder.pop();

        // This section also holds the furnace multiplier, because FURNACE_COOK_TIME_MULTIPLIER is
        // defined before this section's pop.
        builder.push("gameplay");
        builder.comment("Potato conversion near uranium settings");
        POTATO_CONVERSION_INTERVAL_TICKS = builder
                .comment("Ticks between conversion checks. Lower = more frequent checks. Default 40 (~2s)")
                .defineInRange("potatoConversionIntervalTicks", 40, 1, 1200);
        POTATO_CONVERSION_CHANCE = builder
                .comment("Chance (0.0-1.0) per check to convert dropped potatoes. Set to 0 to disable. Default 0.0")
                .defineInRange("potatoConversionChance", 0.0, 0.0, 1.0);
        POTATO_CONVERSION_RADIUS = builder
                .comment("Radius in blocks to detect uranium. Default 3")
                .defineInRange("potatoConversionRadius", 3, 1, 16);
        // This radius is separate from POTATO_CONVERSION_RADIUS and allows a wider range (1–32
        // blocks versus 1–16), so harvest checks can reach further than drop conversion.
        POTATO_HARVEST_RADIUS = builder
                .comment("Radius in blocks to check for uranium affecting potato harvests. Default 5")
                .defineInRange("potatoHarvestRadius", 5, 1, 32);
        POTATO_HARVEST_POISON_CHANCE = builder
                .comment("Chance (0.0-1.0) that potatoes harvested near uranium drop as poisonous potatoes. Default 0.8")
                .defineInRange("potatoHarvestPoisonChance", 0.8, 0.0, 1.0);
        // The lower bound of 1.0 means the multiplier can only lengthen or keep cook times. With
        // the default 3.0, a vanilla furnace's 200-tick smelt would take 600 ticks.
        FURNACE_COOK_TIME_MULTIPLIER = builder
                .comment("Multiplier applied to vanilla Furnace and Blast Furnace cook times. Minimum 1.0. Default 3.0")
                .defineInRange("furnaceCookTimeMultiplier", 3.0, 1.0, 10.0);
        builder.pop();
        
        builder.push("satellite");
        builder.comment("Satellite transmitter and map generation settings");
        ENABLE_BACKGROUND_MAP_GENERATION = builder
                .comment("Enable background map tile generation when holding satellite transmitter. Set to false to prevent hitching in Replay Mod.")
                .define("enableBackgroundMapGeneration", true);
        // The default of 100 ticks is 5 seconds between tile updates. The bounds allow 1 to 30
        // seconds.
        MAP_UPDATE_INTERVAL = builder
                .comment("Ticks between map tile updates (20 = 1 second). Higher values reduce lag but slower map updates.")
                .defineInRange("mapUpdateInterval", 100, 20, 600);
        // This is a wall-clock budget in milliseconds per call, limited to 1–10 ms, rather than a
        // fixed number of tiles.
        MAP_PRIME_TIME_BUDGET_MS = builder
                .comment("Time budget per prime() call in milliseconds (generate as many tiles as fit in this budget).")
                .defineInRange("mapPrimeTimeBudgetMs", 2, 1, 10);
        // This radius is measured in chunks, not blocks. A radius of 3 covers a 7 × 7 chunk square
        // around the player if the scan is square.
        MAP_PRIME_SCAN_RADIUS = builder
                .comment("Scan radius in chunks around the player when priming tiles. Lower values reduce work per call.")
                .defineInRange("mapPrimeScanRadius", 3, 1, 8);
        // Defaults to 4 chunks, one more than the prime scan radius default of 3.
        MAP_INVALIDATE_RADIUS = builder
                .comment("Radius in chunks for invalidating fog tiles when moving chunks.")
                .defineInRange("mapInvalidateRadius", 4, 1, 12);
        builder.pop();
        
        // Must stay after the final pop. Values defined after build would not be part of SPEC.
        SPEC = builder.build();
    }
}
