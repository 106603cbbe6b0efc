// Stand-in for Minecraft's Font: only the members this mod calls. Every character is 6 pixels wide.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /** width of a string */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    /** width of a component */
    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }
}
