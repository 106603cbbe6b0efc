/*
 * Defines two custom fluids, oil and purified water, each as a set of entries spread over three
 * deferred registers. Each fluid has a FluidType with physical and client-rendering settings, a
 * source and a flowing ForgeFlowingFluid, and a LiquidBlock that places the source in the world.
 * These pieces point at each other only through RegistryObject suppliers, which properties() and
 * purifiedWaterProperties() gather together with the matching bucket item from ModItems, so the
 * cycle resolves once registration has run. register must attach all three registers to the mod
 * event bus for any of these entries to exist.
 */
package com.pelvedex.init;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Fluides personnalisés (Pétrole brut)
 */
public class ModFluids {

    /**
     * FluidType entries live in their own Forge registry, separate from the fluids that use them.
     */
    public static final DeferredRegister<net.minecraftforge.fluids.FluidType> FLUID_TYPES =
            DeferredRegister.create(net.minecraftforge.registries.ForgeRegistries.Keys.FLUID_TYPES,
                    "modern_missions");

    public static final DeferredRegister<net.minecraft.world.level.material.Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "modern_missions");

    /**
     * Goes to the general block registry, so the names "oil" and "purified_water" share the
     * "modern_missions" block namespace with any other block register and must not collide with
     * those names.
     */
    public static final DeferredRegister<net.minecraft.world.level.block.Block> FLUID_BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "modern_missions");

	/**
	 * Compared with the purified water type below, oil has density 900 instead of 1000 and
	 * viscosity 1800 instead of 1000. It can neither extinguish nor hydrate, scales entity motion
	 * by 0.005 instead of 0.007 and uses a fall-distance modifier of 0.8 instead of 1.0.
	 */
	public static final RegistryObject<net.minecraftforge.fluids.FluidType> OIL_TYPE =
            FLUID_TYPES.register("oil",
                    () -> new net.minecraftforge.fluids.FluidType(net.minecraftforge.fluids.FluidType.Properties.create()
                            .canExtinguish(false)
                            .canPushEntity(true)
                            .supportsBoating(true)
                            .canHydrate(false)
                            .density(900)
                            .viscosity(1800)
                            .temperature(300)
                            .lightLevel(0)
                            .fallDistanceModifier(0.8F)
                            .motionScale(0.005D)
                            .descriptionId("fluid.modern_missions.oil")) {
                        // Client rendering hooks are handed to the consumer rather than returned;
                        // this extension reuses the vanilla water textures and relies on the tint
                        // color alone to make the oil look different.
                        @Override
                        public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions> consumer) {
                            consumer.accept(new net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions() {
                                // The three texture locations are created once per extension
                                // instance, and the getters return those same objects on every
                                // call.
                                private final net.minecraft.resources.ResourceLocation STILL = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_still");
                                private final net.minecraft.resources.ResourceLocation FLOW = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_flow");
                                private final net.minecraft.resources.ResourceLocation OVERLAY = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_overlay");

                                @Override
                                public net.minecraft.resources.ResourceLocation getStillTexture() { return STILL; }

                                @Override
                                public net.minecraft.resources.ResourceLocation getFlowingTexture() { return FLOW; }

                                @Override
                                public net.minecraft.resources.ResourceLocation getOverlayTexture() { return OVERLAY; }

                                // The tint is read as ARGB, so the leading FF byte keeps the fluid
                                // fully opaque.
                                @Override
                                public int getTintColor() { return 0xFF0A0A0A; } // Black oil
                            });
                        }
                    });

    /**
     * The supplier calls properties() only when the fluid registry fires, by which time every
     * static field here is set. Calling it during class initialization would read OIL_BLOCK,
     * declared further down, while it is still null.
     */
    public static final RegistryObject<net.minecraftforge.fluids.ForgeFlowingFluid.Source> OIL_SOURCE =
            FLUIDS.register("oil", () -> new net.minecraftforge.fluids.ForgeFlowingFluid.Source(properties()));

    /**
     * Gets its own Properties from a second properties() call; source and flowing share the
     * suppliers inside it, not the Properties object.
     */
    public static final RegistryObject<net.minecraftforge.fluids.ForgeFlowingFluid.Flowing> OIL_FLOWING =
            FLUIDS.register("flowing_oil", () -> new net.minecraftforge.fluids.ForgeFlowingFluid.Flowing(properties()));

    /**
     * Passes OIL_SOURCE itself rather than its value, so the block keeps the source fluid as a
     * supplier instead of resolving it while the block is built.
     */
    public static final RegistryObject<net.minecraft.world.level.block.LiquidBlock> OIL_BLOCK =
            FLUID_BLOCKS.register("oil",
                    () -> new net.minecraft.world.level.block.LiquidBlock(OIL_SOURCE,
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(net.minecraft.world.level.material.MapColor.f_283927_)
                                    .m_60910_()
                                    .m_60978_(100.0F)
                                    .m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)
                                    .m_222994_()
                                    .m_280170_()));

    /**
     * Builds the shared settings for both oil fluids. With levelDecreasePerBlock(2), a spread
     * starting from the source level of 8 drops to 6, 4 and 2, then reaches 0 and stops, so oil
     * runs three blocks out on flat ground. slopeFindDistance(2) limits how far sideways it looks
     * for a downward slope.
     */
    private static net.minecraftforge.fluids.ForgeFlowingFluid.Properties properties() {
        // All four links are RegistryObjects passed unresolved, including ModItems.OIL_BUCKET from
        // the item register, so the source, flowing fluid, block and bucket can point at each
        // other in a cycle without any one needing the others to exist first.
        return new net.minecraftforge.fluids.ForgeFlowingFluid.Properties(OIL_TYPE, OIL_SOURCE, OIL_FLOWING)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2)
                .block(OIL_BLOCK)
                .bucket(ModItems.OIL_BUCKET);
    }

    // --- PURIFIED WATER ---

    public static final RegistryObject<net.minecraftforge.fluids.FluidType> PURIFIED_WATER_TYPE =
            FLUID_TYPES.register("purified_water",
                    () -> new net.minecraftforge.fluids.FluidType(net.minecraftforge.fluids.FluidType.Properties.create()
                            .canExtinguish(true)
                            .canPushEntity(true)
                            .supportsBoating(true)
                            .canHydrate(true)
                            .density(1000)
                            .viscosity(1000)
                            .temperature(300)
                            .lightLevel(0)
                            .fallDistanceModifier(1.0F)
                            .motionScale(0.007D)
                            .descriptionId("fluid.modern_missions.purified_water")) {
                        // Same client setup as the oil: vanilla water textures again, with only
                        // the tint color changed.
                        @Override
                        public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions> consumer) {
                            consumer.accept(new net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions() {
                                private final net.minecraft.resources.ResourceLocation STILL = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_still");
                                private final net.minecraft.resources.ResourceLocation FLOW = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_flow");
                                private final net.minecraft.resources.ResourceLocation OVERLAY = new net.minecraft.resources.ResourceLocation("minecraft", "block/water_overlay");

                                @Override
                                public net.minecraft.resources.ResourceLocation getStillTexture() { return STILL; }

                                @Override
                                public net.minecraft.resources.ResourceLocation getFlowingTexture() { return FLOW; }

                                @Override
                                public net.minecraft.resources.ResourceLocation getOverlayTexture() { return OVERLAY; }

                                @Override
                                public int getTintColor() { return 0xFF87CEEB; } // Sky Blue
                            });
                        }
                    });

    /**
     * Like the oil pair, source and flowing each build a fresh Properties from
     * purifiedWaterProperties() only when their suppliers run, after all static fields are set.
     */
    public static final RegistryObject<net.minecraftforge.fluids.ForgeFlowingFluid.Source> PURIFIED_WATER_SOURCE =
            FLUIDS.register("purified_water", () -> new net.minecraftforge.fluids.ForgeFlowingFluid.Source(purifiedWaterProperties()));

    public static final RegistryObject<net.minecraftforge.fluids.ForgeFlowingFluid.Flowing> PURIFIED_WATER_FLOWING =
            FLUIDS.register("flowing_purified_water", () -> new net.minecraftforge.fluids.ForgeFlowingFluid.Flowing(purifiedWaterProperties()));

    /**
     * Identical block settings to OIL_BLOCK except for the MapColor constant and the source fluid
     * it links.
     */
    public static final RegistryObject<net.minecraft.world.level.block.LiquidBlock> PURIFIED_WATER_BLOCK =
            FLUID_BLOCKS.register("purified_water",
                    () -> new net.minecraft.world.level.block.LiquidBlock(PURIFIED_WATER_SOURCE,
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                                    .m_284180_(net.minecraft.world.level.material.MapColor.f_283864_)
                                    .m_60910_()
                                    .m_60978_(100.0F)
                                    .m_278166_(net.minecraft.world.level.material.PushReaction.DESTROY)
                                    .m_222994_()
                                    .m_280170_()));

    /**
     * Mirrors properties() for the purified-water entries. It uses the same spread settings, so
     * purified water also stops three blocks from a source on flat ground, and it links
     * PURIFIED_WATER_BLOCK and ModItems.PURIFIED_WATER_BUCKET.
     */
    private static net.minecraftforge.fluids.ForgeFlowingFluid.Properties purifiedWaterProperties() {
        return new net.minecraftforge.fluids.ForgeFlowingFluid.Properties(PURIFIED_WATER_TYPE, PURIFIED_WATER_SOURCE, PURIFIED_WATER_FLOWING)
                .slopeFindDistance(2)
                .levelDecreasePerBlock(2)
                .block(PURIFIED_WATER_BLOCK)
                .bucket(ModItems.PURIFIED_WATER_BUCKET);
    }

    /**
     * All three registers have to be attached. Leaving out FLUID_TYPES, for instance, would leave
     * the fluids and buckets pointing at types that are never registered, and OIL_TYPE.get() would
     * fail when they are built.
     */
    public static void register(IEventBus eventBus) {
        FLUID_TYPES.register(eventBus);
        FLUIDS.register(eventBus);
        FLUID_BLOCKS.register(eventBus);
    }
}
