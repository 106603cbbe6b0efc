// Stand-in for DataFixerUpper's RecordCodecBuilder: record codecs from fields, grouped and applied to a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field (or, once applied, the whole record) of a record type O, decoded to F from a JSON object. */
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /** Host plumbing (MapCodec.forGetter): the field builder; the getter is not needed for decoding. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        // The getter is dropped, so this builder can only decode; DataFixerUpper's keeps it for
        // encoding.
        return new RecordCodecBuilder<>(codec::decode);
    }

    /** A codec of JSON objects: the builder function groups fields and applies them to a constructor. */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return (JsonElement json) -> {
            if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("not a JSON object: " + json);
            // A bad field throws IllegalArgumentException here, where DataFixerUpper returns an
            // error DataResult.
            return record.decoder.apply(json.getAsJsonObject());
        };
    }

    F decode(JsonObject object) {
        return decoder.apply(object);
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }
    }

    /** One grouped field. */
    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> t1;

        P1(RecordCodecBuilder<O, T1> t1) {
            this.t1 = t1;
        }

        public <T2> P2<O, T1, T2> and(P1<O, T2> p) {
            return new P2<>(t1, p.t1);
        }

        public <T2, T3, T4> P4<O, T1, T2, T3, T4> and(P3<O, T2, T3, T4> p) {
            return new P4<>(t1, p.t1, p.t2, p.t3);
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<T1, R> function) {
            // The instance argument is ignored here; the function runs only after every field
            // decodes.
            return new RecordCodecBuilder<>(o -> function.apply(t1.decode(o)));
        }
    }

    /** Two grouped fields. */
    public static final class P2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;

        P2(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<T1, T2, R> function) {
            return new RecordCodecBuilder<>(o -> function.apply(t1.decode(o), t2.decode(o)));
        }
    }

    /** Three grouped fields. */
    public static final class P3<O, T1, T2, T3> {
        /**
         * P3 here has no apply, unlike DataFixerUpper's; three grouped fields can only be joined
         * into a P4 through P1.and.
         */
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;
        private final RecordCodecBuilder<O, T3> t3;

        P3(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }
    }

    /** Four grouped fields. */
    public static final class P4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, T1> t1;
        private final RecordCodecBuilder<O, T2> t2;
        private final RecordCodecBuilder<O, T3> t3;
        private final RecordCodecBuilder<O, T4> t4;

        P4(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }

        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function4<T1, T2, T3, T4, R> function) {
            return new RecordCodecBuilder<>(o -> function.apply(t1.decode(o), t2.decode(o), t3.decode(o), t4.decode(o)));
        }
    }

    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }
}
