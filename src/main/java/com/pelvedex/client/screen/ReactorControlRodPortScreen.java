/*
 * Container screen for a reactor control rod port menu that draws the dispenser background centred
 * on screen, moves the inventory label to 94 pixels above the panel's bottom edge, and draws
 * tooltips after the widgets.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.ReactorControlRodPortMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ReactorControlRodPortScreen extends AbstractContainerScreen<ReactorControlRodPortMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/gui/container/dispenser.png");

    public ReactorControlRodPortScreen(ReactorControlRodPortMenu menu, Inventory inventory, Component component) {
        super(menu, inventory, component);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Position inventory label
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Shader, colour and texture are set before the blit; a full white colour leaves the
        // texture's own colours unchanged.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Same centring as the panel position; for example a 176-wide panel on a 400-wide screen
        // starts at x = 112.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        this.m_280273_(guiGraphics);
        // Order matters: the dimmed background first, then the parent draws the panel, slots and
        // items, and the tooltips come last so they sit on top.
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
