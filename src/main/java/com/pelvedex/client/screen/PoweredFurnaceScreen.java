/*
 * Container screen for a powered furnace menu that reuses the furnace background texture and reads
 * the menu's power and crafting state on every frame. The background pass draws the panel, a flame
 * overlay while isPoweredByReactor is true, and a progress arrow whose width comes from
 * getScaledProgress. The label pass draws the centred title, the inventory label and a green '3x
 * Speed' note while powered.
 */
package com.pelvedex.client.screen;

import com.pelvedex.menu.PoweredFurnaceMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PoweredFurnaceScreen extends AbstractContainerScreen<PoweredFurnaceMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/furnace.png");

    public PoweredFurnaceScreen(PoweredFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the title in the panel; for example a panel 176 wide with a title 60 wide gives
        // x = 58.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Draw the background texture
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Draw the full flame when powered
        if (this.f_97732_.isPoweredByReactor()) {
            // The vertical offset works out to y + 35 (36 + 12 - 13) for a 14x14 flame.
            guiGraphics.m_280218_(TEXTURE, x + 56, y + 36 + 12 - 13, 176, -1, 14, 14);
        }

        // Draw the smelting progress arrow
        if (this.f_97732_.isCrafting()) {
            int progress = this.f_97732_.getScaledProgress();
            // The arrow is progress + 1 pixels wide and 16 high, so a progress of 0 still draws a
            // one-pixel column.
            guiGraphics.m_280218_(TEXTURE, x + 79, y + 34, 176, 14, progress + 1, 16);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draw the title
        guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 4210752, false);
        // Draw the inventory label
        guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 4210752, false);

        // Draw "3x Speed" if powered
        if (this.f_97732_.isPoweredByReactor()) {
            Component speedText = Component.m_237113_("3x Speed")
                .m_130938_(style -> style.m_178520_(0x00FF00));
            // Drawn at fixed panel coordinates 100, 6 in the label pass, on the title row.
            guiGraphics.m_280614_(this.f_96547_, speedText, 100, 6, 0x00FF00, false);
        }
    }
}
