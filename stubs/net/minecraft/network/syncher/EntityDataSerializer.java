// Stand-in for Minecraft's EntityDataSerializer: only the members this mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy: values handed to the client copy (immutable values are returned as they are) */
    default T m_7020_(T value) {
        return value;
    }
}
