// Stand-in for Minecraft's DirectionProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Direction... values) {
        super(name, Direction.class, Arrays.asList(values));
    }

    /** create */
    public static DirectionProperty m_156003_(String name, Direction... values) {
        return new DirectionProperty(name, values);
    }
}
