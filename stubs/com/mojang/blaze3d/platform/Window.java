// Stand-in for Blaze3D's Window: only the members this mod calls; a fixed GUI size the host may change.
package com.mojang.blaze3d.platform;

public class Window {
    public int guiWidth = 427, guiHeight = 240;

    /** getGuiScaledWidth */
    public int m_85445_() {
        return guiWidth;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return guiHeight;
    }
}
