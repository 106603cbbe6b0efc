// Stand-in for Minecraft's AbstractWidget: only the members this mod calls, plus click/key plumbing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    /** width */
    protected int f_93618_;
    /** height */
    protected int f_93619_;
    /** active */
    public boolean f_93623_ = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** setMessage */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** isHoveredOrFocused */
    public boolean m_274382_() {
        return isHovered || focused;
    }

    /** setFocused */
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        // Ignores f_93623_; Minecraft's also requires an active widget.
        return visible && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** mouseClicked: a left click inside an active, visible widget runs onClick */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound is played here; Minecraft's widget plays one before onClick.
        if (!f_93623_ || button != 0 || !m_5953_(mouseX, mouseY)) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {
    }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char c, int modifiers) {
        return false;
    }
}
