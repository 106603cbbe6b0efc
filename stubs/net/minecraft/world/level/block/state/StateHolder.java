// Stand-in for Minecraft's StateHolder: only the members this mod calls. A state is one value per
// property; setValue finds the sibling state through the shared state table of its definition.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    /** owner */
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    /** Stand-in host plumbing: every state of the definition, by its values */
    Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        return property.m_61709_().cast(values.get(property));
    }

    /** setValue: the state of the same definition with the property at value; throws when there is none */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old.equals(value)) return (S) this;
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        wanted.put(property, value);
        S s = table.get(wanted);
        if (s == null) throw new IllegalArgumentException(f_61112_ + " has no state with " + property.m_61708_() + "=" + value);
        return s;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(f_61112_));
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().m_61708_()).append('=').append(nameOf(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String nameOf(Property p, Comparable v) {
        return p.m_6940_(v);
    }
}
