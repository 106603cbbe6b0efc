// Stand-in host plumbing: Forge's global loot modifiers, read from the classpath data and applied to drops.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * load(): reads every data/forge/loot_modifiers/global_loot_modifiers.json on the classpath
 * ({"entries": ["ns:path", ...]}), then for each entry data/ns/loot_modifiers/path.json, whose
 * "type" names a codec registered in forge:global_loot_modifier_serializers; that codec decodes
 * the whole object.
 * apply(drops, context): each modifier's apply in entry order.
 */
public final class GlobalLoot {
    private static final Map<ResourceLocation, IGlobalLootModifier> MODIFIERS = new LinkedHashMap<>();

    /** Reads the modifier list and files from the classpath, once at load. */
    public static synchronized void load() {
        ClassLoader cl = GlobalLoot.class.getClassLoader();
        List<ResourceLocation> entries = new ArrayList<>();
        try {
            Enumeration<URL> lists = cl.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list = read(lists.nextElement()).getAsJsonObject();
                // Every list found is appended; Forge's "replace" flag, which lets a list drop
                // earlier entries, is not read.
                for (JsonElement e : list.getAsJsonArray("entries")) entries.add(new ResourceLocation(e.getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("reading global_loot_modifiers.json failed", e);
        }
        var serializers = SimpleForgeRegistry.<Codec<? extends IGlobalLootModifier>>get(
                ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.m_135782_());
        Map<ResourceLocation, IGlobalLootModifier> loaded = new LinkedHashMap<>();
        for (ResourceLocation id : entries) {
            String path = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
            URL url = cl.getResource(path);
            if (url == null) throw new IllegalStateException("loot modifier " + id + ": missing " + path);
            try {
                JsonObject json = read(url).getAsJsonObject();
                if (!json.has("type")) throw new IllegalArgumentException("no \"type\"");
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                Codec<? extends IGlobalLootModifier> codec = serializers.getValue(type);
                if (codec == null) throw new IllegalArgumentException("unknown loot modifier type " + type);
                loaded.put(id, codec.decode(json));
            } catch (IOException | RuntimeException e) {
                // One bad file aborts the whole load; Forge logs it and skips that modifier.
                throw new IllegalStateException("loot modifier " + id + " (" + path + "): " + e.getMessage(), e);
            }
        }
        MODIFIERS.clear();
        MODIFIERS.putAll(loaded);
    }

    private static JsonElement read(URL url) throws IOException {
        try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** The entry point: runs every loaded modifier over the generated drops, in order. */
    public static ObjectArrayList<ItemStack> apply(List<ItemStack> generatedLoot, LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(generatedLoot);
        for (IGlobalLootModifier m : MODIFIERS.values()) loot = m.apply(loot, context);
        return loot;
    }

    /** Context of a killed entity: table "ns:entities/path", THIS_ENTITY = the entity, ORIGIN = its position. */
    public static LootContext entityContext(ServerLevel level, Entity killed) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(killed.m_6095_());
        // Only the victim and its position are set; a vanilla death context also carries the
        // damage source and any killer, which modifiers here cannot read.
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, killed)
                .m_287286_(LootContextParams.f_81460_, killed.m_20182_())
                .build();
        // Built from the type's name; vanilla uses the entity's own loot table, which subclasses
        // may override.
        return new LootContext(params, level.f_46441_, new ResourceLocation(type.m_135827_(), "entities/" + type.m_135815_()));
    }
}
