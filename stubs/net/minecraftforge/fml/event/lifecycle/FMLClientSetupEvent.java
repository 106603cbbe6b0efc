// Stand-in for Forge's FMLClientSetupEvent: posted on the mod bus after registration.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** Runs the work right away on the calling (only) thread. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
