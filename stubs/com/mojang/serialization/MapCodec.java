// Stand-in for DataFixerUpper's MapCodec: a named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    /** Host plumbing: decodes the field from the object; a missing field is an error. */
    public A decode(JsonObject object) {
        JsonElement value = object.get(name);
        if (value == null) throw new IllegalArgumentException(object + " lacks field " + name);
        try {
            return codec.decode(value);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
        }
    }

    /** The record field for this map codec; the getter reads it back from a record (kept, not used: no encoding). */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
