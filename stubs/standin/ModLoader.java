// Stand-in host plumbing: Forge's mod loading for this JVM (the CLIENT dist), done once.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

/**
 * load(), in this order:
 * 1. scans the classpath directories holding META-INF/mods.toml (and the java.class.path directories) for classes annotated @Mod or
 *    @Mod.EventBusSubscriber (class bytes are searched);
 * 2. loads the vanilla holder classes (Blocks, Items, ...) so vanilla entries are registered under "minecraft", then the
 *    classes found, without initialising them;
 * 3. constructs each @Mod class (its constructor gets the mod bus from FMLJavaModLoadingContext);
 * 4. registers each @Mod.EventBusSubscriber class whose value includes CLIENT on its bus (MOD: MOD_BUS,
 *    FORGE: MinecraftForge.EVENT_BUS);
 * 5. posts a RegisterEvent on the mod bus per registry: block, fluid_type, fluid, item, block_entity_type,
 *    entity_type, menu, sound_event, creative_mode_tab, then every other registry in creation order;
 * 6. posts FMLCommonSetupEvent, then FMLClientSetupEvent (enqueueWork runs at once);
 * 7. posts EntityRenderersEvent.RegisterRenderers (providers kept in its static maps);
 * 8. loads the global loot modifiers (GlobalLoot.load());
 * 9. reads assets/<namespace>/lang/en_us.json of each namespace that registered entries into LANGUAGE.
 */
public final class ModLoader {
    /** The mod event bus handed out by FMLJavaModLoadingContext.get().getModEventBus(). */
    public static final IEventBus MOD_BUS = new EventBus("mod");
    /** This JVM's physical side. */
    public static final Dist DIST = Dist.CLIENT;
    /** Translation key -> English text, read from the loaded namespaces' en_us.json files. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private static final List<String> VANILLA_HOLDERS = List.of(
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.sounds.SoundEvents");
    private static final List<String> REGISTRY_ORDER = List.of(
            "minecraft:block", "forge:fluid_type", "minecraft:fluid", "minecraft:item", "minecraft:block_entity_type",
            "minecraft:entity_type", "minecraft:menu", "minecraft:sound_event", "minecraft:creative_mode_tab");

    private static boolean loaded;

    /** Loads the mod once per JVM; later calls do nothing. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        ClassLoader cl = ModLoader.class.getClassLoader();
        List<String> names = new ArrayList<>(VANILLA_HOLDERS);
        names.addAll(scanClassNames(cl));

        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : names) {
            Class<?> c;
            try {
                c = Class.forName(name, VANILLA_HOLDERS.contains(name), cl);
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("cannot load " + name, e);
            }
            if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (modClasses.isEmpty()) throw new IllegalStateException("no @Mod class found");

        for (Class<?> c : modClasses) {
            try {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                Throwable t = e.getCause() != null ? e.getCause() : e;
                throw new IllegalStateException("constructing " + c.getName() + " failed: " + t, t);
            }
        }
        List<String> modIds = modClasses.stream().map(c -> c.getAnnotation(Mod.class).value()).toList();
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!Arrays.asList(s.value()).contains(DIST)) continue;
            if (!s.modid().isEmpty() && !modIds.contains(s.modid())) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
        }

        List<SimpleForgeRegistry<?>> registries = new ArrayList<>();
        for (String name : REGISTRY_ORDER) registries.add(SimpleForgeRegistry.get(new ResourceLocation(name)));
        for (SimpleForgeRegistry<?> r : SimpleForgeRegistry.all()) if (!registries.contains(r)) registries.add(r);
        for (SimpleForgeRegistry<?> r : registries) MOD_BUS.post(new RegisterEvent(r));

        MOD_BUS.post(new FMLCommonSetupEvent());
        MOD_BUS.post(new FMLClientSetupEvent());
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
        GlobalLoot.load();

        Set<String> namespaces = new LinkedHashSet<>();
        for (SimpleForgeRegistry<?> r : registries) r.getKeys().forEach(key -> namespaces.add(key.m_135827_()));
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(cl.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("reading the language files failed", e);
        }
    }

    /**
     * Names of the classes whose bytes mention the @Mod or @Mod.EventBusSubscriber annotation and
     * are not Mixin classes, under each classpath directory holding META-INF/mods.toml and each
     * directory of java.class.path.
     */
    private static List<String> scanClassNames(ClassLoader cl) {
        Set<Path> dirs = new LinkedHashSet<>();
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            if (!tomls.hasMoreElements()) throw new IllegalStateException("META-INF/mods.toml not on the classpath");
            while (tomls.hasMoreElements()) {
                dirs.add(Paths.get(tomls.nextElement().toURI()).getParent().getParent());
            }
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (!entry.isEmpty() && Files.isDirectory(Paths.get(entry))) dirs.add(Paths.get(entry).toAbsolutePath());
            }
            for (Path root : dirs) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        if (!p.toString().endsWith(".class")) continue;
                        String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
                        if (mentionsMod(Files.readAllBytes(p)) && !names.contains(className(rel))) names.add(className(rel));
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("scanning the mod classes failed", e);
        }
        return names;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean mentionsMod(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        if (s.contains("Lorg/spongepowered/asm/mixin/Mixin;")) return false;
        return s.contains("Lnet/minecraftforge/fml/common/Mod;") || s.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
    }
}
