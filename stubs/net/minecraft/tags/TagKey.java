// Stand-in for Minecraft's TagKey: only the members this mod calls. Stand-in tags are plain sets:
// `values` holds the members a test or the host put in.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    /** Stand-in host plumbing: the tag's members (identity set) */
    public final Set<T> values = Collections.newSetFromMap(new WeakHashMap<>());

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in host plumbing: membership test */
    public boolean contains(T value) {
        return values.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
