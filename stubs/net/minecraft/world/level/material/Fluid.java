// Stand-in for Minecraft's Fluid: only the members this mod calls, plus what the Forge fluids implement.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class Fluid {
    /** stateDefinition */
    protected final StateDefinition<Fluid, FluidState> f_76104_;
    private FluidState defaultFluidState;
    private net.minecraftforge.fluids.FluidType fluidType;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        this.f_76104_ = builder.create(FluidState::new);
        m_76142_(f_76104_.m_61090_());
    }

    /** createFluidStateDefinition: adds the fluid's properties */
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
    }

    /** registerDefaultState */
    protected final void m_76142_(FluidState state) {
        this.defaultFluidState = state;
    }

    /** defaultFluidState */
    public final FluidState m_76145_() {
        return defaultFluidState;
    }

    /** getBucket */
    public abstract Item m_6859_();

    /** isSource(state) */
    public abstract boolean m_7444_(FluidState state);

    /** getAmount(state): 8 for a source */
    public abstract int m_7430_(FluidState state);

    /** createLegacyBlock: the block state holding this fluid state */
    protected abstract BlockState m_5804_(FluidState state);

    /** Forge: getFluidType (vanilla fluids: a plain type named fluid.minecraft.<path>) */
    public net.minecraftforge.fluids.FluidType getFluidType() {
        if (fluidType == null) {
            net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.FLUIDS.getKey(this);
            String id = key == null ? "fluid.unregistered" : "fluid." + key.m_135827_() + "." + key.m_135815_();
            fluidType = new net.minecraftforge.fluids.FluidType(net.minecraftforge.fluids.FluidType.Properties.create().descriptionId(id));
        }
        return fluidType;
    }

    /** isEmpty */
    protected boolean m_6759_() {
        return false;
    }

    /** is(tag) */
    public boolean m_205067_(TagKey<Fluid> tag) {
        return tag.contains(this);
    }

    @Override
    public String toString() {
        net.minecraft.resources.ResourceLocation key = net.minecraftforge.registries.ForgeRegistries.FLUIDS.getKey(this);
        return "Fluid{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
