/*
 * Draws the refinery's container screen on the blast furnace texture and overlays two sprites
 * cropped from it. A progress arrow appears only while the menu reports crafting, and a fuel
 * sprite appears only while the menu's scaled fuel value is above zero. Both sizes are read from
 * the menu each frame, so the screen keeps no state of its own.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.RefineryMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RefineryScreen extends AbstractContainerScreen<RefineryMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft",
            "textures/gui/container/blast_furnace.png");

    public RefineryScreen(RefineryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Puts the inventory label 94 pixels above f_97727_, where m_280003_ would use f_97731_ as
        // its y.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        gfx.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        renderProgressArrow(gfx, x, y);
        renderFuelProgress(gfx, x, y);
    }

    private void renderProgressArrow(GuiGraphics gfx, int x, int y) {
        if (this.f_97732_.isCrafting()) {
            // The arrow's width is the menu's scaled progress at a fixed height of 17, so it grows
            // left to right from u 176, v 14.
            gfx.m_280218_(TEXTURE, x + 79, y + 34, 176, 14, this.f_97732_.getScaledProgress(), 17);
        }
    }

    private void renderFuelProgress(GuiGraphics gfx, int x, int y) {
        // A zero value skips the blit, so no zero-height sprite is drawn.
        if (this.f_97732_.getScaledFuelProgress() > 0) {
            // Cropped from the top to stay bottom-anchored: a scaled value of 5 draws source rows
            // 9 to 13 at y plus 45.
            gfx.m_280218_(TEXTURE, x + 57, y + 36 + 14 - this.f_97732_.getScaledFuelProgress(), 176,
                    14 - this.f_97732_.getScaledFuelProgress(), 14, this.f_97732_.getScaledFuelProgress());
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        this.m_280072_(gfx, mouseX, mouseY);
    }
}
