// Stand-in host plumbing: the IEventBus implementation (single thread, listeners in registration order).
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call, String name) {}

    public final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    /**
     * A Class registers its static @SubscribeEvent methods, any other object its instance ones;
     * each method takes exactly one parameter, the event type it listens to (subtypes included).
     */
    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method m : cls.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            listeners.add(new Listener(params[0], e -> invoke(m, receiver, e), cls.getName() + "." + m.getName()));
            found++;
        }
        if (found == 0)
            throw new IllegalArgumentException(cls.getName() + " has no " + (isClass ? "static" : "instance")
                    + " @SubscribeEvent methods");
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, e -> listener.accept((T) e), listener.toString()));
    }

    /** Calls each listener whose type is the event's class or a supertype, until one cancels it. */
    @Override
    public boolean post(Event event) {
        // Only registration order counts: @SubscribeEvent priority and receiveCanceled are
        // ignored, and after a cancel no later listener runs, where Forge still calls those
        // registered to receive cancelled events.
        for (Listener l : listeners) {
            if (event.isCanceled()) break;
            if (l.type.isInstance(event)) l.call.accept(event);
        }
        return event.isCanceled();
    }
}
