// Stand-in for Minecraft's Registry: only the members this mod calls (the type behind registry keys).
package net.minecraft.core;

public interface Registry<T> {
}
