// Stand-in for Minecraft's EditBox: only the members this mod calls. Text with a cursor (inserted
// at, deleted before), a max length, a responder told of every change; typing and keys work while
// visible and focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * One-line text with a cursor and a change responder; unlike Minecraft's EditBox it keeps no
 * selection or filter predicate, and its tick does nothing where Minecraft's advances the cursor
 * blink.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    /** setValue: cut to the max length, cursor to the end */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setTextColor */
    public void m_94202_(int color) {
        textColor = color;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** insertText at the cursor (control characters dropped, cut to the room left) */
    public void m_94164_(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (allowed(c)) ok.append(c);
        String add = ok.substring(0, Math.min(ok.length(), Math.max(0, maxLength - value.length())));
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed();
    }

    /** setVisible */
    public void m_94194_(boolean visible) {
        this.visible = visible;
    }

    /** isVisible */
    public boolean m_94213_() {
        return visible;
    }

    /** tick (cursor blink) */
    public void m_94120_() {
    }

    private static boolean allowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    private boolean canConsumeInput() {
        return visible && m_93696_() && f_93623_;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || !allowed(c)) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    /** keyPressed: Backspace, Delete, Left, Right, Home, End */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys work here; Minecraft's EditBox also handles Ctrl shortcuts such as
        // select-all, copy, cut and paste.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the whole value without the scrolling, cursor or selection highlight that
        // Minecraft's EditBox draws.
        int x = m_252754_(), y = m_252907_();
        graphics.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        graphics.m_280056_(font, value, x + 4, y + (f_93619_ - 8) / 2, textColor, true);
    }
}
