// Stand-in for Minecraft's Connection: only the members this mod calls. Single player: nothing travels.
package net.minecraft.network;

public class Connection {
}
