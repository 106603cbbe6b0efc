// Stand-in for Minecraft's GuiGraphics: nothing is drawn; the strings, fills, blits, items and
// tooltips are recorded in public lists, at screen positions (the pose's translation applied).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {}

    public record Fill(int x1, int y1, int x2, int y2, int color) {}

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    public record Item(ItemStack stack, int x, int y, boolean foil) {}

    public final List<Text> strings = new ArrayList<>();
    public final List<Text> tooltips = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** Host: every drawn string, one per line. */
    public String text() {
        return strings.stream().map(Text::text).collect(Collectors.joining("\n"));
    }

    /** Host: whether some drawn string contains the given text. */
    public boolean drew(String part) {
        return strings.stream().anyMatch(t -> t.text().contains(part));
    }

    private Vector3f at(int x, int y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
    }

    private int text(String s, int x, int y, int color) {
        Vector3f p = at(x, y);
        strings.add(new Text(s, Math.round(p.x), Math.round(p.y), color));
        // Returns x plus six pixels per character, ignoring the font; Minecraft's returns the end
        // position measured by the font.
        return x + s.length() * 6;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        // shadow is ignored; nothing is drawn, so shadowed and plain text are recorded alike.
        return text(text.getString(), x, y, color);
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return text(text, x, y, color);
    }

    /** drawString with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return text(text, x, y, color);
    }

    /** drawString with shadow */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return text(text.getString(), x, y, color);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        text(text, centerX - font.m_92895_(text) / 2, y, color);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int x, int y) {
        Vector3f p = at(x, y);
        // Records the given point as is; Minecraft's places the box offset from it and keeps it on
        // screen.
        tooltips.add(new Text(text.getString(), Math.round(p.x), Math.round(p.y), 0xFFFFFF));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        fills.add(new Fill(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    /** fillGradient (recorded as a fill in the top colour) */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        // colorTo is ignored; Minecraft's draws a vertical gradient from colorFrom to colorTo.
        m_280509_(x1, y1, x2, y2, colorFrom);
    }

    /** renderOutline: four 1-pixel fills */
    public void m_280637_(int x, int y, int width, int height, int color) {
        m_280509_(x, y, x + width, y + 1, color);
        m_280509_(x, y + height - 1, x + width, y + height, color);
        m_280509_(x, y + 1, x + 1, y + height - 1, color);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** hLine */
    public void m_280656_(int minX, int maxX, int y, int color) {
        m_280509_(Math.min(minX, maxX), y, Math.max(minX, maxX) + 1, y + 1, color);
    }

    /** vLine */
    public void m_280315_(int x, int minY, int maxY, int color) {
        m_280509_(x, Math.min(minY, maxY) + 1, x + 1, Math.max(minY, maxY), color);
    }

    /** blit a region of a 256x256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        // u and v are not recorded, so two regions of one texture look alike here.
        Vector3f p = at(x, y);
        blits.add(new Blit(texture, Math.round(p.x), Math.round(p.y), width, height));
    }

    /** blit a scaled region of a texture */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int texWidth, int texHeight) {
        Vector3f p = at(x, y);
        blits.add(new Blit(texture, Math.round(p.x), Math.round(p.y), width, height));
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        Vector3f p = at(x, y);
        items.add(new Item(stack, Math.round(p.x), Math.round(p.y), !stack.m_41619_() && stack.m_41720_().m_5812_(stack)));
    }
}
