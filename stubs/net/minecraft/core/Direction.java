// Stand-in for Minecraft's Direction: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0, "down"),
    UP(0, 1, 0, "up"),
    NORTH(0, 0, -1, "north"),
    SOUTH(0, 0, 1, "south"),
    WEST(-1, 0, 0, "west"),
    EAST(1, 0, 0, "east");

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final String name;

    Direction(int stepX, int stepY, int stepZ, String name) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.name = name;
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    /** getOpposite */
    public Direction m_122424_() {
        switch (this) {
            case DOWN: return UP;
            case UP: return DOWN;
            case NORTH: return SOUTH;
            case SOUTH: return NORTH;
            case WEST: return EAST;
            default: return WEST;
        }
    }

    /** getClockWise (seen from above, of a horizontal direction): NORTH -> EAST -> SOUTH -> WEST */
    public Direction m_122427_() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            default: return NORTH;
        }
    }

    /** getCounterClockWise (seen from above): NORTH -> WEST -> SOUTH -> EAST */
    public Direction m_122428_() {
        return m_122427_().m_122424_();
    }

    /** getAxis */
    public Axis m_122434_() {
        return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
    }

    /** from2DDataValue */
    public static Direction m_122407_(int value) {
        Direction[] h = {SOUTH, WEST, NORTH, EAST};
        return h[Math.floorMod(value, 4)];
    }

    /** fromYRot: the horizontal direction of a yaw in degrees */
    public static Direction m_122364_(double yRot) {
        return m_122407_((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    /** getSerializedName */
    @Override
    public String m_7912_() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis {
        X, Y, Z
    }
}
