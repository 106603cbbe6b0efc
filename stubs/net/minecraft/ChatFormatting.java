// Stand-in for Minecraft's ChatFormatting: only the members this mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4', 0xAA0000), RED('c', 0xFF5555), GOLD('6', 0xFFAA00), YELLOW('e', 0xFFFF55),
    GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), BLUE('9', 0x5555FF), LIGHT_PURPLE('d', 0xFF55FF),
    WHITE('f', 0xFFFFFF), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555),
    BOLD('l', null), ITALIC('o', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** getColor: RGB colour, null for a style format */
    public Integer m_126665_() {
        return color;
    }

    /** the "§x" code text */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
