// Stand-in for Minecraft's ServerData: only the members this mod calls.
package net.minecraft.client.multiplayer;

public class ServerData {
    /** ip */
    public String f_105363_ = "";
}
