// Stand-in for Forge's LootTableIdCondition: holds when the rolled loot table has the given id.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** JSON: {"condition": "forge:loot_table_id", "loot_table_id": "minecraft:blocks/sand"}. */
public class LootTableIdCondition implements LootItemCondition {
    private final ResourceLocation targetLootTableId;

    public LootTableIdCondition(ResourceLocation targetLootTableId) {
        this.targetLootTableId = targetLootTableId;
    }

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    /** Host plumbing: decodes one loot condition; forge:loot_table_id is the only type the mod's data uses. */
    static LootItemCondition decodeCondition(JsonElement json) {
        if (!json.isJsonObject()) throw new IllegalArgumentException("condition must be an object: " + json);
        JsonObject o = json.getAsJsonObject();
        if (!o.has("condition")) throw new IllegalArgumentException("condition without \"condition\" type: " + o);
        String type = o.get("condition").getAsString();
        if (new ResourceLocation(type).equals(new ResourceLocation("forge", "loot_table_id"))) {
            if (!o.has("loot_table_id")) throw new IllegalArgumentException("condition lacks its loot_table_id: " + o);
            return new LootTableIdCondition(new ResourceLocation(o.get("loot_table_id").getAsString()));
        }
        throw new IllegalArgumentException("unknown loot condition type " + type);
    }
}
