// Stand-in for Mojang's math Axis: only the members this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP */
    Axis f_252529_ = rad -> new Quaternionf().rotationX(rad);

    /** rotation in radians */
    Quaternionf rotation(float rad);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
