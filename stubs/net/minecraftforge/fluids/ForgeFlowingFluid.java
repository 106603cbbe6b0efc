// Stand-in for Forge's ForgeFlowingFluid: a flowing fluid whose type, forms, block and bucket come from suppliers.
package net.minecraftforge.fluids;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class ForgeFlowingFluid extends FlowingFluid {
    private final Supplier<? extends FluidType> fluidType;
    private final Supplier<? extends Fluid> source;
    private final Supplier<? extends Fluid> flowing;
    private final Supplier<? extends LiquidBlock> block;
    private final Supplier<? extends Item> bucket;

    protected ForgeFlowingFluid(Properties properties) {
        this.fluidType = properties.fluidType;
        this.source = properties.source;
        this.flowing = properties.flowing;
        this.block = properties.block;
        this.bucket = properties.bucket;
    }

    public FluidType getFluidType() {
        return fluidType.get();
    }

    /** getFlowing */
    @Override
    public Fluid m_5613_() {
        return flowing.get();
    }

    /** getSource */
    @Override
    public Fluid m_5615_() {
        return source.get();
    }

    /** getBucket: the bucket item, or air without one */
    @Override
    public Item m_6859_() {
        return bucket != null ? bucket.get() : Items.f_41852_;
    }

    /** createLegacyBlock: the liquid block with the state's LEVEL, or air without a block */
    @Override
    protected BlockState m_5804_(FluidState state) {
        if (block == null) return Blocks.f_50016_.m_49966_();
        return block.get().m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state));
    }

    public static class Source extends ForgeFlowingFluid {
        public Source(Properties properties) {
            super(properties);
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }

        /** getAmount */
        @Override
        public int m_7430_(FluidState state) {
            return 8;
        }
    }

    public static class Flowing extends ForgeFlowingFluid {
        public Flowing(Properties properties) {
            super(properties);
        }

        /** createFluidStateDefinition: FALLING and LEVEL */
        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        /** isSource */
        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }

        /** getAmount: the LEVEL */
        @Override
        public int m_7430_(FluidState state) {
            return state.m_61143_(f_75948_);
        }
    }

    /** The flow settings are not kept: stand-in fluids do not spread by themselves. */
    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> source;
        private final Supplier<? extends Fluid> flowing;
        private Supplier<? extends LiquidBlock> block;
        private Supplier<? extends Item> bucket;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> source,
                Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.source = source;
            this.flowing = flowing;
        }

        /**
         * The argument is dropped. In Forge the value set here becomes the fluid's slope-find
         * distance.
         */
        public Properties slopeFindDistance(int v) {
            return this;
        }

        /**
         * The argument is dropped. In Forge the value set here becomes the fluid's drop-off per
         * block.
         */
        public Properties levelDecreasePerBlock(int v) {
            return this;
        }

        public Properties block(Supplier<? extends LiquidBlock> block) {
            this.block = block;
            return this;
        }

        public Properties bucket(Supplier<? extends Item> bucket) {
            this.bucket = bucket;
            return this;
        }
    }
}
