// Stand-in for Minecraft's Tag (NBT): only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    /** getId: the NBT type id */
    byte m_7060_();

    /** copy: a deep copy */
    Tag m_6426_();

}
