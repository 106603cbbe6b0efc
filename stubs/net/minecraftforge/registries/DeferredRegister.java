// Stand-in for Forge's DeferredRegister: entries whose suppliers run when their registry's RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import standin.SimpleForgeRegistry;

/**
 * Queues named suppliers for one registry and, once attached to a bus, runs them when that
 * registry's RegisterEvent arrives, registering each value and binding its RegistryObject in
 * declaration order. Registering after the fill, reusing a name or attaching twice throws.
 */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registryFilled;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /** For registries named by key (creative tabs, fluid types, loot modifier serializers...). */
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(SimpleForgeRegistry.get(key.m_135782_()), modid);
    }

    /** Declares modid:name; the supplier runs when the registry event fires. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registryFilled) throw new IllegalStateException("registry " + registry.getRegistryName() + " already filled");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<? extends T> other : entries.keySet())
            if (other.getId().equals(ro.getId())) throw new IllegalArgumentException("duplicate registration " + name);
        entries.put(ro, supplier);
        return ro;
    }

    /** Listens for this register's RegisterEvent on the (mod) bus. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister attached twice");
        attached = true;
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (event.getRegistry() != registry) return;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = e.getValue().get();
            registry.register(e.getKey().getId(), value);
            ((RegistryObject<T>) e.getKey()).bind(value);
        }
        registryFilled = true;
    }
}
