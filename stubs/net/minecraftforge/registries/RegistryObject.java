// Stand-in for Forge's RegistryObject: a registry entry filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    /** The registered value; throws before its registry event fired. */
    @Override
    public T get() {
        if (value == null) throw new NullPointerException(id + " was read before its registry filled it");
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
