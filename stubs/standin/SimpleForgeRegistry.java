// Stand-in host plumbing: the IForgeRegistry implementation; one instance per registry name.
package standin;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class SimpleForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceLocation, SimpleForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Codec<V> codec;

    private SimpleForgeRegistry(ResourceLocation name) {
        this.name = name;
        this.codec = Codec.STRING.decodeThen(s -> {
            V v = byId.get(new ResourceLocation(s));
            if (v == null) throw new IllegalArgumentException("unknown " + this.name + " entry: " + s);
            return v;
        });
    }

    /** The registry of that name, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> SimpleForgeRegistry<V> get(ResourceLocation name) {
        return (SimpleForgeRegistry<V>) BY_NAME.computeIfAbsent(name, SimpleForgeRegistry::new);
    }

    /** Every registry made so far, in creation order. */
    public static synchronized List<SimpleForgeRegistry<?>> all() {
        return new ArrayList<>(BY_NAME.values());
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (value == null) throw new IllegalArgumentException("null value for " + key + " in " + name);
        if (byId.containsKey(key)) throw new IllegalStateException("duplicate id " + key + " in " + name);
        if (byValue.containsKey(value))
            throw new IllegalStateException(key + ": value already registered as " + byValue.get(value) + " in " + name);
        byId.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        // An unknown id gives null here, unlike Forge's defaulted registries such as block or
        // item, whose getValue returns the registry's default entry instead.
        return byId.get(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    /** The ids in registration order. */
    public Collection<ResourceLocation> getKeys() {
        return Collections.unmodifiableCollection(byId.keySet());
    }

    @Override
    public Codec<V> getCodec() {
        return codec;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + ", " + byId.size() + " entries]";
    }
}
