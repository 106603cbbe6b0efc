// Stand-in for Minecraft's Screen: only the members this mod calls or overrides. Widgets added
// with addRenderableWidget get the clicks (a clicked EditBox takes the focus from the others),
// keys and typed characters (the focused widget); Escape closes the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** Host: keyboard modifier state read by hasShiftDown / hasControlDown. */
    public static boolean shiftDown, controlDown;

    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host: init with the window size (what setScreen calls): clears the widgets, then init(). */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** Host: the widgets, in the order added. */
    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render: the widgets */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    /** tick */
    public void m_86600_() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** hasShiftDown */
    public static boolean m_96638_() {
        return shiftDown;
    }

    /** hasControlDown */
    public static boolean m_96637_() {
        return controlDown;
    }

    private AbstractWidget focused() {
        for (AbstractWidget w : widgets) if (w.m_93696_()) return w;
        return null;
    }

    /** mouseClicked: the first widget that takes the click */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(widgets)) {
            if (w.m_6375_(mouseX, mouseY, button)) {
                if (w instanceof EditBox) {
                    for (AbstractWidget o : widgets) o.m_93692_(o == w);
                }
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** keyPressed: Escape (256) closes; other keys go to the focused widget */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        AbstractWidget w = focused();
        return w != null && w.m_7933_(keyCode, scanCode, modifiers);
    }

    /** keyReleased */
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped: to the focused widget */
    public boolean m_5534_(char c, int modifiers) {
        AbstractWidget w = focused();
        return w != null && w.m_5534_(c, modifiers);
    }
}
