// Stand-in for Minecraft's Holder: only the members this mod calls (a plain value holder).
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    /** value */
    T m_203334_();

    /** Forge: Holder is a Supplier of its value */
    @Override
    default T get() {
        return m_203334_();
    }

    class Reference<T> implements Holder<T> {
        private final T value;

        private Reference(T value) {
            this.value = value;
        }

        /** Stand-in host plumbing: a holder bound to the value */
        public static <T> Reference<T> of(T value) {
            return new Reference<>(value);
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
