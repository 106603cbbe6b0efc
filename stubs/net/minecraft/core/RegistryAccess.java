// Stand-in for Minecraft's RegistryAccess: only the members this mod calls (recipes take it and ignore it).
package net.minecraft.core;

public interface RegistryAccess {
}
