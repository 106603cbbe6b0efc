// Stand-in for Minecraft's Style: only the members this mod calls (immutable colour/bold/italic record).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, false, false);

    /** RGB colour or null */
    public final Integer color;
    public final boolean bold;
    public final boolean italic;

    private Style(Integer color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** withColor(rgb) */
    public Style m_178520_(int rgb) {
        return new Style(rgb, bold, italic);
    }

    /** withBold */
    public Style m_131136_(Boolean value) {
        return new Style(color, value != null && value, italic);
    }

    /** withItalic */
    public Style m_131155_(Boolean value) {
        return new Style(color, bold, value != null && value);
    }

    /** applyFormat */
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return m_131136_(true);
        if (format == ChatFormatting.ITALIC) return m_131155_(true);
        // Formats other than colours, bold and italic, such as underline, strikethrough or reset,
        // leave the style unchanged here, whereas Minecraft applies them.
        return format.m_126665_() != null ? m_178520_(format.m_126665_()) : this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && s.bold == bold && s.italic == italic;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }
}
