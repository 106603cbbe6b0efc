// Stand-in for Minecraft's Tag (NBT): only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    /** TAG_COMPOUND id */
    int TAG_COMPOUND = 10;
    /** TAG_LIST id */
    int TAG_LIST = 9;

    /** getId: the NBT type id */
    byte m_7060_();

    /** copy: a deep copy */
    Tag m_6426_();

}
