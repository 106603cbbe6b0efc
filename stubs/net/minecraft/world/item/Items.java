// Stand-in for Minecraft's Items: only the members this mod calls (registered under "minecraft" in ForgeRegistries.ITEMS when this class loads).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** BUCKET (empty bucket) */
    public static final Item f_42446_ = register("bucket", new BucketItem(Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    /** LAVA_BUCKET (stand-in: a plain item; the mod only burns it as fuel) */
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /** COAL */
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    /** CHARCOAL */
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    /** COAL_BLOCK (stand-in: a plain item, never placed) */
    public static final Item f_42200_ = register("coal_block", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** IRON_BLOCK (stand-in: a plain item, never placed) */
    public static final Item f_41913_ = register("iron_block", new Item(new Item.Properties()));
    /** POTATO: the item of the potatoes crop block, so the crop drops it */
    public static final Item f_42620_ = register("potato", new BlockItem(net.minecraft.world.level.block.Blocks.f_50250_, new Item.Properties()));
    /** POISONOUS_POTATO */
    public static final Item f_42675_ = register("poisonous_potato", new Item(new Item.Properties()));
    /** RAW_IRON (input of the stand-in smelting recipes) */
    public static final Item f_151050_ = register("raw_iron", new Item(new Item.Properties()));
    /** BAKED_POTATO (output of the stand-in smelting recipes) */
    public static final Item f_42674_ = register("baked_potato", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
