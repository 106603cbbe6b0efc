/*
 * Renders the tnt block entity in two passes: first the block state's normal model, then one extra
 * textured quad over the face named by the block's FACING property. The quad is built by hand from
 * the pose matrix in block-local coordinates from 0 to 1. Its sprite is looked up in the atlas
 * named by InventoryMenu.f_39692_ on every frame, and it uses the block's packed light. Each of
 * the four helpers draws one side and differs only in plane, corner order, normal and UV corners.
 * The switch has no case for up or down, so those facings get no quad.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.block.HighlyExplosiveTntBlock;
import com.pelvedex.block.entity.HighlyExplosiveTntBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class HighlyExplosiveTntBlockRenderer implements BlockEntityRenderer<HighlyExplosiveTntBlockEntity> {

    /**
     * Names a sprite inside the atlas fetched in m_6922_, so it carries no textures/ prefix or
     * .png suffix.
     */
    private static final ResourceLocation OVERLAY_TEXTURE =
        new ResourceLocation("modern_missions", "block/highly_explosive_tnt_front_facing_overlay");

    /**
     * Taken once from the provider context and reused for every base-block draw.
     */
    private final BlockRenderDispatcher blockRenderer;

    public HighlyExplosiveTntBlockRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(HighlyExplosiveTntBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                      MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        // Get the facing direction
        BlockState state = blockEntity.m_58900_();
        // Read from the block state, so the overlay follows the state's facing and not any field
        // of the block entity.
        Direction facing = state.m_61143_(HighlyExplosiveTntBlock.FACING);

        // Render base block
        poseStack.m_85836_();
        // Draws the whole block model at the pose origin, so the overlay quads below share its
        // 0-to-1 cube.
        blockRenderer.m_110912_(state, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();

        // Render front-facing overlay
        poseStack.m_85836_();

        // Get the overlay sprite
        TextureAtlasSprite overlay = Minecraft.m_91087_()
            .m_91258_(InventoryMenu.f_39692_)
            .apply(OVERLAY_TEXTURE);

        // Render the overlay on the face pointing in the current direction
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110463_());
        // Read after the push with no transform applied, so vertex coordinates 0 to 1 land on the
        // block's own cube.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // Overlay offset to prevent z-fighting
        float offset = 0.001f;

        // Render based on facing direction
        switch (facing) {
            case NORTH -> renderOverlayNorth(matrix, consumer, overlay, packedLight, offset);
            case SOUTH -> renderOverlaySouth(matrix, consumer, overlay, packedLight, offset);
            case EAST -> renderOverlayEast(matrix, consumer, overlay, packedLight, offset);
            case WEST -> renderOverlayWest(matrix, consumer, overlay, packedLight, offset);
        }

        poseStack.m_85849_();
    }

    private void renderOverlayNorth(Matrix4f matrix, VertexConsumer consumer, TextureAtlasSprite overlay,
                                   int packedLight, float offset) {
        // The north face is the z = 0 plane. Subtracting the offset puts the quad at z = -0.001,
        // just outside the block, with its normal toward negative z.
        float z = 0.0f - offset;
        // Corners run (0,0), (0,1), (1,1), (1,0) in x and y. In all four helpers, the corner on
        // the viewer's right takes m_118410_ and the bottom corners take m_118412_, so the sprite
        // reads the same way on every face. Here x = 0 is the viewer's right.
        consumer.m_252986_(matrix, 0, 0, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, 0, 1, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, 1, 1, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(0, 0, -1).m_5752_();
        consumer.m_252986_(matrix, 1, 0, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(0, 0, -1).m_5752_();
    }

    private void renderOverlaySouth(Matrix4f matrix, VertexConsumer consumer, TextureAtlasSprite overlay,
                                   int packedLight, float offset) {
        // The south face sits at z = 1, and the offset moves it to 1.001. The corner order is
        // reversed from north because this quad faces the other way.
        float z = 1.0f + offset;
        // Seen from the south, x = 1 is on the viewer's right, so the u corners are swapped
        // compared with north.
        consumer.m_252986_(matrix, 0, 0, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, 1, 0, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, 1, 1, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, 0, 1, z).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(0, 0, 1).m_5752_();
    }

    private void renderOverlayEast(Matrix4f matrix, VertexConsumer consumer, TextureAtlasSprite overlay,
                                  int packedLight, float offset) {
        // The east face is at x = 1.001 with normal +x, and corners walk through y and z. Viewed
        // from the east, z = 0 is on the right and takes m_118410_.
        float x = 1.0f + offset;
        consumer.m_252986_(matrix, x, 0, 0).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 1, 0).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 1, 1).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 0, 1).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(1, 0, 0).m_5752_();
    }

    private void renderOverlayWest(Matrix4f matrix, VertexConsumer consumer, TextureAtlasSprite overlay,
                                  int packedLight, float offset) {
        // The west face is at x = -0.001 with normal -x. Here z = 1 is the viewer's right, so the
        // u corners are mirrored from east.
        float x = 0.0f - offset;
        consumer.m_252986_(matrix, x, 0, 0).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(-1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 0, 1).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118412_())
            .m_85969_(packedLight).m_5601_(-1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 1, 1).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118410_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(-1, 0, 0).m_5752_();
        consumer.m_252986_(matrix, x, 1, 0).m_6122_(255, 255, 255, 255)
            .m_7421_(overlay.m_118409_(), overlay.m_118411_())
            .m_85969_(packedLight).m_5601_(-1, 0, 0).m_5752_();
    }
}
