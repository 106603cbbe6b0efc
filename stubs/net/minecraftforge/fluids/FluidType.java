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

    public static final class Properties {
        private String descriptionId;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        /**
         * This and the other setters below ignore their argument and return the builder. Forge's
         * FluidType.Properties keeps each value, and the FluidType reports it through its getters
         * (density, viscosity, light level and so on).
         */
        public Properties canExtinguish(boolean v) {
            return this;
        }

        public Properties canPushEntity(boolean v) {
            return this;
        }

        public Properties supportsBoating(boolean v) {
            return this;
        }

        public Properties canHydrate(boolean v) {
            return this;
        }

        public Properties density(int v) {
            return this;
        }

        public Properties viscosity(int v) {
            return this;
        }

        public Properties temperature(int v) {
            return this;
        }

        public Properties lightLevel(int v) {
            return this;
        }

        public Properties fallDistanceModifier(float v) {
            return this;
        }

        public Properties motionScale(double v) {
            return this;
        }
    }
}
