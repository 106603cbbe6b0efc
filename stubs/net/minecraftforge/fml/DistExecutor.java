// Stand-in for Forge's DistExecutor: runs code for the physical side of this JVM (CLIENT).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Runs the supplied runnable now when this JVM is the given dist (always CLIENT here). */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == Dist.CLIENT) toRun.get().run();
    }
}
