// Stand-in for Minecraft's Blocks: only the vanilla blocks this mod names, registered in
// ForgeRegistries.BLOCKS under "minecraft" when the class loads. Ids whose vanilla name the mod's code
// does not make clear use the field name as path.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Most fields here are plain Block, unlike Minecraft, where sand and gravel fall, grass spreads,
 * snow stacks in layers, ice melts, fire burns and the pressure plate senses weight through their
 * own block classes; none of that behaviour runs in this stub.
 */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air().m_280170_().m_60910_().m_222994_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", stone());
    /** GRANITE */
    public static final Block f_50122_ = register("granite", stone());
    /** DIORITE */
    public static final Block f_50228_ = register("diorite", stone());
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", stone());
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(3.0F, 6.0F).m_60999_()));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", stone());
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_().m_284180_(MapColor.f_283824_).m_60978_(0.6F).m_60977_()));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(0.5F)));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(0.5F)));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(-1.0F, 3600000.0F).m_222994_()));
    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(() -> Fluids.f_76193_, Properties.m_284310_().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0F).m_278166_(PushReaction.DESTROY).m_222994_().m_278788_()));
    /** LAVA */
    public static final Block f_49991_ = register("lava", new LiquidBlock(() -> Fluids.f_76195_, Properties.m_284310_().m_284180_(MapColor.f_283750_).m_280170_().m_60910_().m_60978_(100.0F).m_60953_(s -> 15).m_278166_(PushReaction.DESTROY).m_222994_().m_278788_()));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.m_284310_().m_284180_(MapColor.f_283761_).m_60978_(0.5F)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(0.6F)));
    /** CLAY */
    public static final Block f_50129_ = register("clay", new Block(Properties.m_284310_().m_284180_(MapColor.f_283772_).m_60978_(0.6F)));
    /** GLASS */
    public static final Block f_50058_ = register("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    /** COBWEB */
    public static final Block f_50033_ = register("cobweb", new Block(Properties.m_284310_().m_60910_().m_60999_().m_60978_(4.0F)));
    /** GRASS (the short plant) */
    public static final Block f_50034_ = register("grass", plant());
    /** FERN */
    public static final Block f_50035_ = register("fern", plant());
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", plant());
    /** LARGE_FERN */
    public static final Block f_50360_ = register("large_fern", plant());
    /** FIRE */
    public static final Block f_50083_ = register("fire", new Block(Properties.m_284310_().m_284180_(MapColor.f_283750_).m_280170_().m_60910_().m_60953_(s -> 15).m_222994_()));
    /** SNOW (layer) */
    public static final Block f_50125_ = register("snow", new Block(Properties.m_284310_().m_284180_(MapColor.f_283811_).m_280170_().m_60978_(0.1F)));
    /** SNOW_BLOCK */
    public static final Block f_50127_ = register("snow_block", new Block(Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60978_(0.2F)));
    /** ICE */
    public static final Block f_50126_ = register("ice", ice());
    /** PACKED_ICE */
    public static final Block f_50354_ = register("packed_ice", ice());
    /** BLUE_ICE */
    public static final Block f_50568_ = register("blue_ice", ice());
    /** a block the minimap colours specially */
    public static final Block f_50141_ = register("f_50141_", stone());
    /** a block the minimap colours specially */
    public static final Block f_50451_ = register("f_50451_", stone());
    /** a block the minimap colours specially */
    public static final Block f_50692_ = register("f_50692_", stone());
    /** POTATOES */
    public static final Block f_50250_ = register("potatoes", new CropBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60910_().m_278166_(PushReaction.DESTROY)));
    /** HEAVY_WEIGHTED_PRESSURE_PLATE */
    public static final Block f_50327_ = register("heavy_weighted_pressure_plate", new Block(Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60910_().m_60978_(0.5F).m_60999_()));
    /** AMETHYST_CLUSTER */
    public static final Block f_152492_ = register("amethyst_cluster", cluster(7, 3));
    /** LARGE_AMETHYST_BUD */
    public static final Block f_152493_ = register("large_amethyst_bud", cluster(5, 3));
    /** MEDIUM_AMETHYST_BUD */
    public static final Block f_152494_ = register("medium_amethyst_bud", cluster(4, 3));
    /** SMALL_AMETHYST_BUD */
    public static final Block f_152495_ = register("small_amethyst_bud", cluster(3, 4));

    private static Block stone() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F).m_60999_());
    }

    private static Block plant() {
        // Tall grass and large fern get this one-block bush too, unlike Minecraft, where both are
        // two-block-tall double plants with an upper and a lower half.
        return new BushBlock(Properties.m_284310_().m_284180_(MapColor.f_283915_).m_280170_().m_60910_().m_278166_(PushReaction.DESTROY));
    }

    private static Block ice() {
        return new Block(Properties.m_284310_().m_284180_(MapColor.f_283828_).m_60978_(0.5F).m_60955_());
    }

    /**
     * Light is 1 + height / 2 by integer division, so heights 7, 5, 4 and 3 give 4, 3, 3 and 2,
     * unlike Minecraft, whose amethyst cluster and large, medium and small buds emit 5, 4, 2 and
     * 1.
     */
    private static Block cluster(int height, int offset) {
        return new AmethystClusterBlock(height, offset, Properties.m_284310_().m_284180_(MapColor.f_283889_).m_60978_(1.5F).m_60955_().m_60918_(SoundType.f_154654_).m_60953_(s -> 1 + height / 2).m_278166_(PushReaction.DESTROY));
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
