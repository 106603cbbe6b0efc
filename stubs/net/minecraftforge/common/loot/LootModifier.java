// Stand-in for Forge's LootModifier: a global loot modifier guarded by loot conditions.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /** "conditions": a JSON array of conditions, each {"condition": type, ...}. */
    private static final Codec<LootItemCondition[]> CONDITIONS_CODEC = (JsonElement json) -> {
        if (!json.isJsonArray()) throw new IllegalArgumentException("conditions must be an array: " + json);
        LootItemCondition[] out = new LootItemCondition[json.getAsJsonArray().size()];
        for (int i = 0; i < out.length; i++) out[i] = LootTableIdCondition.decodeCondition(json.getAsJsonArray().get(i));
        return out;
    };

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditionsIn) {
        this.conditions = conditionsIn;
    }

    /** The "conditions" field, first of every LootModifier codec. */
    protected static <T extends LootModifier> RecordCodecBuilder.P1<T, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    /** doApply runs only when every condition holds; otherwise the loot is returned unchanged. */
    @Override
    public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions)
            if (!condition.test(context)) return generatedLoot;
        return doApply(generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
