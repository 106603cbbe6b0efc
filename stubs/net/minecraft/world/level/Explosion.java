// Stand-in for Minecraft's Explosion: a record of one explosion (Level.explode does the work).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Explosion {
    /** Stand-in host plumbing: what a test can read */
    public final Level level;
    public final double x;
    public final double y;
    public final double z;
    public final float radius;
    public final Level.ExplosionInteraction interaction;
    /** the positions whose blocks the explosion removed */
    public final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    @Override
    public String toString() {
        return "Explosion[" + x + ", " + y + ", " + z + " r=" + radius + " " + interaction + "]";
    }
}
