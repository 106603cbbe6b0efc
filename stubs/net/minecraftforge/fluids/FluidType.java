// Stand-in for Forge's FluidType: a fluid's shared properties and its client extensions.
package net.minecraftforge.fluids;

import java.util.function.Consumer;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

public class FluidType {
    private final Properties properties;
    private IClientFluidTypeExtensions renderProperties;

    /** Like Forge on the client: collects the client extensions through initializeClient. */
    public FluidType(Properties properties) {
        this.properties = properties;
        initializeClient(extensions -> this.renderProperties = extensions);
    }

    public String getDescriptionId() {
        return properties.descriptionId;
    }

    /** Hands the type's client extensions (textures, tint) to the consumer; called by the constructor. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    /** The client extensions collected by initializeClient, or null. */
    public IClientFluidTypeExtensions getRenderPropertiesInternal() {
        return renderProperties;
    }

    public static final class Properties {
        private String descriptionId;
        private boolean canExtinguish, canPushEntity, supportsBoating, canHydrate;
        private int density, viscosity, temperature, lightLevel;
        private float fallDistanceModifier;
        private double motionScale;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties canExtinguish(boolean v) {
            this.canExtinguish = v;
            return this;
        }

        public Properties canPushEntity(boolean v) {
            this.canPushEntity = v;
            return this;
        }

        public Properties supportsBoating(boolean v) {
            this.supportsBoating = v;
            return this;
        }

        public Properties canHydrate(boolean v) {
            this.canHydrate = v;
            return this;
        }

        public Properties density(int v) {
            this.density = v;
            return this;
        }

        public Properties viscosity(int v) {
            this.viscosity = v;
            return this;
        }

        public Properties temperature(int v) {
            this.temperature = v;
            return this;
        }

        public Properties lightLevel(int v) {
            this.lightLevel = v;
            return this;
        }

        public Properties fallDistanceModifier(float v) {
            this.fallDistanceModifier = v;
            return this;
        }

        public Properties motionScale(double v) {
            this.motionScale = v;
            return this;
        }
    }
}
