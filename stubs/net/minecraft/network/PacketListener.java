// Stand-in for Minecraft's PacketListener: only the members this mod calls.
package net.minecraft.network;

public interface PacketListener {
}
