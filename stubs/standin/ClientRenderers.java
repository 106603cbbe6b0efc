// Stand-in host plumbing: the client's renderers, each made on first use from the provider that
// Forge's EntityRenderersEvent.RegisterRenderers stored, and the items' custom renderers.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class ClientRenderers {
    private static final Map<Object, Object> RENDERERS = new IdentityHashMap<>();
    private static final Map<Item, BlockEntityWithoutLevelRenderer> ITEM_RENDERERS = new HashMap<>();

    /** The renderer for an entity type (made from its registered provider), or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> entityRenderer(EntityType<?> type) {
        EntityRendererProvider<?> p = EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.get(type);
        if (p == null) return null;
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(p, k -> p.m_174009_(new EntityRendererProvider.Context()));
    }

    /** The renderer for a block entity type (made from its registered provider), or null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> blockEntityRenderer(BlockEntityType<?> type) {
        BlockEntityRendererProvider<?> p = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(type);
        if (p == null) return null;
        return (BlockEntityRenderer<T>) RENDERERS.computeIfAbsent(p, k -> p.m_173570_(new BlockEntityRendererProvider.Context()));
    }

    /** The item's custom renderer from its Forge client extensions (initializeClient), or null. */
    public static BlockEntityWithoutLevelRenderer itemRenderer(Item item) {
        if (!ITEM_RENDERERS.containsKey(item)) {
            BlockEntityWithoutLevelRenderer[] found = new BlockEntityWithoutLevelRenderer[1];
            item.initializeClient(ext -> found[0] = ext.getCustomRenderer());
            ITEM_RENDERERS.put(item, found[0]);
        }
        return ITEM_RENDERERS.get(item);
    }

    /** Renders the player's held items that have a custom renderer. */
    public static void renderHeldItems(LocalPlayer player, MultiBufferSource buffers) {
        for (ItemStack stack : new ItemStack[] {player.m_21205_(), player.m_21206_()}) {
            if (stack.m_41619_()) continue;
            BlockEntityWithoutLevelRenderer r = itemRenderer(stack.m_41720_());
            if (r != null) r.renderByItem(stack, new PoseStack(), buffers, 0xF000F0, OverlayTexture.f_118083_);
        }
    }

    /** Forget the renderers made so far (the registrations stay). */
    public static void clear() {
        RENDERERS.clear();
        ITEM_RENDERERS.clear();
    }
}
