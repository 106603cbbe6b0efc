/*
 * Draws the fuel port's container screen on the dispenser texture, whose u/v values below index
 * into it, and takes the burn sprite from the furnace texture. While the menu's block entity
 * reports burning, a flame is overlaid that shrinks as burn time falls, and the label pass adds a
 * "Burn: Ns" countdown. Each read of the block entity is guarded by a null check, so the screen
 * still draws the background and labels without one.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.ReactorFuelPortMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Reuses the vanilla dispenser texture, and the vanilla furnace texture for the burn sprite, whose
 * u/v values below index into it.
 */
public class ReactorFuelPortScreen extends AbstractContainerScreen<ReactorFuelPortMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft",
            "textures/gui/container/dispenser.png");
    private static final ResourceLocation FLAME_TEXTURE = new ResourceLocation("minecraft",
            "textures/gui/container/furnace.png");

    public ReactorFuelPortScreen(ReactorFuelPortMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Places the inventory label 94 pixels above f_97727_; m_280003_ reads f_97731_ as that
        // label's y coordinate.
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

        // Render fuel burn indicator
        if (this.f_97732_.blockEntity != null && this.f_97732_.blockEntity.isBurning()) {
            // Scales remaining over maximum burn time into 0 to 13 pixels and truncates, so 100 of
            // 200 gives 6 (6.5 rounded down).
            int burnProgress = (int) (13.0F * ((float) this.f_97732_.blockEntity.getBurnTime() / this.f_97732_.blockEntity.getMaxBurnTime()));
            // Shifting both the screen y and the source v by 13 minus burnProgress crops the flame
            // from the top, so it stays anchored at its base and shrinks downward.
            gfx.m_280218_(FLAME_TEXTURE, x + 79, y + 34 + 13 - burnProgress, 176, 13 - burnProgress, 14, burnProgress);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
        gfx.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        gfx.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752,
                false);

        // Show burn time remaining
        if (this.f_97732_.blockEntity != null && this.f_97732_.blockEntity.isBurning()) {
            // Integer division by 20 truncates, so a burn time of 45 shows "Burn: 2s".
            String burnTime = String.format("Burn: %ds", this.f_97732_.blockEntity.getBurnTime() / 20);
            gfx.m_280056_(this.f_96547_, burnTime, 8, 72, 4210752, false);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        // m_280273_ is drawn before super so it sits underneath, and m_280072_ after it so it sits
        // on top.
        this.m_280072_(gfx, mouseX, mouseY);
    }
}
