// Stand-in for Minecraft's SynchedEntityData: only the members this mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Per entity class: the number of ids used by that class and its superclasses. */
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final TreeMap<Integer, DataItem<?>> items = new TreeMap<>();

    /** defineId: the next free id of this class, counting the ids its superclasses define */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(clazz)) {
            id = ID_COUNTS.get(clazz);
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    id = ID_COUNTS.get(c);
                    break;
                }
            }
        }
        ID_COUNTS.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: registers the accessor with its default value */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        items.put(accessor.m_135015_(), new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        return (DataItem<T>) items.get(accessor.m_135015_());
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    /** set: stores the value (the client copy takes it after the server tick) */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        item(accessor).value = value;
    }

    /** Host plumbing: copies every value from the server entity's data into this (client) data. */
    public void copyFrom(SynchedEntityData server) {
        for (DataItem<?> source : server.items.values()) {
            copyOne(source);
        }
    }

    private <T> void copyOne(DataItem<T> source) {
        DataItem<?> mine = items.get(source.accessor.m_135015_());
        T value = source.accessor.m_135016_().m_7020_(source.value);
        if (mine == null) {
            items.put(source.accessor.m_135015_(), new DataItem<>(source.accessor, value));
        } else if (!java.util.Objects.equals(mine.value, value)) {
            @SuppressWarnings("unchecked")
            DataItem<T> typed = (DataItem<T>) mine;
            typed.value = value;
        }
    }

    /** One synched value. */
    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
