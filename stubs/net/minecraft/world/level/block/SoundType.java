// Stand-in for Minecraft's SoundType: only the members this mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");
    /** AMETHYST */
    public static final SoundType f_154654_ = new SoundType("amethyst");

    /** Stand-in host plumbing: the sound group name */
    public final String name;

    public SoundType(String name) {
        this.name = name;
    }
}
