// Stand-in for Minecraft's BooleanProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

/**
 * A block-state property whose possible values are true then false, each named by its toString.
 */
public class BooleanProperty extends Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    /** create */
    public static BooleanProperty m_61465_(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> m_6908_() {
        return VALUES;
    }

    @Override
    public String m_6940_(Boolean value) {
        return value.toString();
    }
}
