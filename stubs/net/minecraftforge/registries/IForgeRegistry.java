// Stand-in for Forge's IForgeRegistry: a registry of values by id, both ways.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.Collection;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    /** The registry's own name, e.g. minecraft:block. */
    ResourceLocation getRegistryName();

    /** Adds a value; an id may be used once. */
    void register(ResourceLocation key, V value);

    /** The value registered under the id, or null. */
    V getValue(ResourceLocation key);

    /** The id of a registered value, or null. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();

    /** Codec of values as their id string. */
    Codec<V> getCodec();
}
