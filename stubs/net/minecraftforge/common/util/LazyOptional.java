// Stand-in for Forge's LazyOptional: a lazily resolved, invalidatable optional value.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<? extends T> supplier;
    private T value;
    private boolean resolved;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /** The same optional seen under another type parameter. */
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T get() {
        if (supplier == null) return null;
        if (!resolved) {
            // A null from the supplier is cached and then treated as absent, so ifPresent does
            // nothing. Forge's LazyOptional throws IllegalStateException when its supplier returns
            // null.
            value = supplier.get();
            resolved = true;
        }
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = get();
        if (v != null) consumer.accept(v);
    }

    /** After this the optional is empty. */
    public void invalidate() {
        if (this == EMPTY) return;
        supplier = null;
        value = null;
        resolved = false;
    }
}
