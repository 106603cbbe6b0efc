// Stand-in for Forge's Dist: the physical side (this JVM is CLIENT).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
