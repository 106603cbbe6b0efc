// Stand-in for Forge's VanillaGuiOverlay: a few of the HUD's vanilla overlays, in the order the
// host draws them (the host has more); the player list is drawn last.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR("hotbar"),
    CHAT_PANEL("chat_panel"),
    PLAYER_LIST("player_list");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    /** The overlay that the HUD events name. */
    public NamedGuiOverlay type() {
        return type;
    }
}
