// Stand-in for Minecraft's ChunkStatus: only the members this mod calls.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** EMPTY: any chunk that exists */
    public static final ChunkStatus f_62314_ = new ChunkStatus(0, "empty");
    /** FULL: a fully loaded chunk */
    public static final ChunkStatus f_62326_ = new ChunkStatus(1, "full");

    private final int index;
    private final String name;

    private ChunkStatus(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /** isOrAfter */
    public boolean m_62427_(ChunkStatus other) {
        return index >= other.index;
    }

    @Override
    public String toString() {
        return name;
    }
}
