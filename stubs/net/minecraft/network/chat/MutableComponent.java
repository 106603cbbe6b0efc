// Stand-in for Minecraft's MutableComponent: only the members this mod calls. Text is a literal or a
// translation key (shown as its English text, or as the key where no language file has it); styles are kept but draw nothing.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import standin.ModLoader;

public class MutableComponent implements Component {
    /** literal text, or null for a translatable component */
    public final String text;
    /** translation key, or null for a literal component */
    public final String key;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /** withStyle(format) */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131157_(format);
        return this;
    }

    /** withStyle(formats...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.m_131157_(f);
        return this;
    }

    /** withStyle(style updater) */
    public MutableComponent m_130938_(UnaryOperator<Style> updater) {
        style = updater.apply(style);
        return this;
    }

    /** append(component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : ModLoader.LANGUAGE.getOrDefault(key, key));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && getString().equals(m.getString()) && style.equals(m.style);
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }
}
