// Stand-in for Minecraft's Fluids: only the members this mod calls (empty, water and lava), registered
// in ForgeRegistries.FLUIDS under "minecraft" when the class loads.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new Empty());
    /** FLOWING_WATER */
    public static final FlowingFluid f_76192_ = register("flowing_water", new VanillaFlowing("water"));
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new Vanilla(false, "water"));
    /** FLOWING_LAVA */
    public static final FlowingFluid f_76194_ = register("flowing_lava", new VanillaFlowing("lava"));
    /** LAVA */
    public static final FlowingFluid f_76195_ = register("lava", new Vanilla(false, "lava"));

    private static <T extends Fluid> T register(String name, T fluid) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", name), fluid);
        return fluid;
    }

    /** Stand-in host plumbing: the empty fluid of air and dry blocks */
    private static final class Empty extends Fluid {
        @Override
        public Item m_6859_() {
            return Items.f_41852_;
        }

        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }

        @Override
        public int m_7430_(FluidState state) {
            return 0;
        }

        @Override
        protected BlockState m_5804_(FluidState state) {
            return Blocks.f_50016_.m_49966_();
        }

        @Override
        protected boolean m_6759_() {
            return true;
        }
    }

    /** Stand-in host plumbing: water and lava, source or flowing form */
    private static class Vanilla extends FlowingFluid {
        private final boolean flowing;
        private final String name;

        Vanilla(boolean flowing, String name) {
            super();
            this.flowing = flowing;
            this.name = name;
        }

        @Override
        public Fluid m_5613_() {
            return name.equals("water") ? f_76192_ : f_76194_;
        }

        @Override
        public Fluid m_5615_() {
            return name.equals("water") ? f_76193_ : f_76195_;
        }

        @Override
        public Item m_6859_() {
            // Water and lava give the same item as the empty fluid here, where Minecraft gives the
            // water bucket and the lava bucket.
            return Items.f_41852_;
        }

        @Override
        public boolean m_7444_(FluidState state) {
            return !flowing;
        }

        @Override
        public int m_7430_(FluidState state) {
            return flowing ? state.m_61143_(f_75948_) : 8;
        }

        @Override
        protected BlockState m_5804_(FluidState state) {
            BlockState block = (name.equals("water") ? Blocks.f_49990_ : Blocks.f_49991_).m_49966_();
            return block.m_61124_(LiquidBlock.f_54688_, m_76092_(state));
        }
    }

    /** Stand-in host plumbing: the flowing form of water and lava, with its LEVEL */
    private static final class VanillaFlowing extends Vanilla {
        VanillaFlowing(String name) {
            super(true, name);
        }

        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }
    }
}
