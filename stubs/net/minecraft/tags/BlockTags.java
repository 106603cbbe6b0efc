// Stand-in for Minecraft's BlockTags: only the tags this mod checks, as plain sets of the stand-in's
// vanilla blocks (tests may add members through TagKey.values).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.m_135788_(new ResourceLocation("minecraft", "block"));

    /** SAND (the ground-zero blast turns these into glass): sand */
    public static final TagKey<Block> f_13029_ = tag("sand", Blocks.f_49992_);
    /** LEAVES: none among the stand-in's vanilla blocks */
    public static final TagKey<Block> f_13035_ = tag("leaves");
    /** see-through plants the minimap skips: grass, fern, tall grass, large fern */
    public static final TagKey<Block> f_13041_ = tag("replaceable_plants", Blocks.f_50034_, Blocks.f_50035_, Blocks.f_50359_, Blocks.f_50360_);

    private static TagKey<Block> tag(String name, Block... members) {
        TagKey<Block> key = TagKey.m_203882_(BLOCK, new ResourceLocation("minecraft", name));
        java.util.Collections.addAll(key.values, members);
        return key;
    }
}
