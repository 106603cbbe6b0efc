// Stand-in for Forge's IEventBus: only the members this mod and the stand-in host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a Class, or the instance ones of an object. */
    void register(Object target);

    /** Adds a listener for events of the given type (and its subtypes). */
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /** Delivers the event to every listener of its type or a supertype; returns whether it was canceled. */
    boolean post(Event event);
}
