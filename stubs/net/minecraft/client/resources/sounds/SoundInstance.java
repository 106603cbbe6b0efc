// Stand-in for Minecraft's SoundInstance: what the sound manager plays and stops.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
