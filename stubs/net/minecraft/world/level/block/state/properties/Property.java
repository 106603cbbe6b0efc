// Stand-in for Minecraft's Property (block/fluid state property): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    /** getName */
    public String m_61708_() {
        return name;
    }

    /** getValueClass */
    public Class<T> m_61709_() {
        return clazz;
    }

    /** getPossibleValues, in order */
    public abstract Collection<T> m_6908_();

    /** getName(value) */
    public abstract String m_6940_(T value);

    @Override
    public String toString() {
        return "Property[" + name + "]";
    }
}
