// Stand-in for Minecraft's LootContext: a loot roll's level, random, parameters and (Forge) table id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private final ResourceLocation queriedLootTableId;

    /** Host plumbing: see standin.GlobalLoot for the block and entity contexts. */
    public LootContext(LootParams params, RandomSource random, ResourceLocation queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    /** getRandom */
    public RandomSource m_230907_() {
        return random;
    }

    /** getParamOrNull */
    public <T> T m_78953_(LootContextParam<T> param) {
        return params.m_287159_(param);
    }

    /** getLevel */
    public ServerLevel m_78952_() {
        return params.m_287258_();
    }

    /** Forge: the id of the loot table being rolled (e.g. minecraft:blocks/sand). */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
