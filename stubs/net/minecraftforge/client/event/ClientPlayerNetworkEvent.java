// Stand-in for Forge's ClientPlayerNetworkEvent: the local player joins or leaves a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted on the FORGE bus when the local player logs in. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    /** Posted on the FORGE bus when the local player logs out. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
