// Stand-in for DataFixerUpper's Codec: decodes gson JSON into values (no DynamicOps, no encoding).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

@FunctionalInterface
public interface Codec<A> {
    /** Host plumbing: decodes the JSON; throws IllegalArgumentException (with a message) on bad data. */
    A decode(JsonElement json);

    Codec<Integer> INT = json -> number(json, "int").getAsInt();
    Codec<Float> FLOAT = json -> number(json, "float").getAsFloat();
    Codec<String> STRING = json -> {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString())
            throw new IllegalArgumentException("not a string: " + json);
        return json.getAsString();
    };

    private static JsonElement number(JsonElement json, String what) {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber())
            throw new IllegalArgumentException("not a " + what + ": " + json);
        return json;
    }

    /** The value of the named field of a JSON object, decoded with this codec. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    /** Host plumbing: a codec that decodes with this one, then converts (the function may throw). */
    default <B> Codec<B> decodeThen(Function<? super A, ? extends B> convert) {
        return json -> convert.apply(decode(json));
    }
}
