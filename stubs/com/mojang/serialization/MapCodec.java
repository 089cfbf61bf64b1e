// Stand-in for DataFixerUpper's MapCodec (com.mojang:datafixerupper is not served here): one field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final A defaultValue;
    private final boolean optional;

    MapCodec(String name, Codec<A> codec, A defaultValue, boolean optional) {
        this.name = name;
        this.codec = codec;
        this.defaultValue = defaultValue;
        this.optional = optional;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encode(A value, JsonObject object) {
        object.add(name, codec.encode(value));
    }

    public A decode(JsonObject object) {
        if (!object.has(name)) {
            if (!optional) {
                // A missing required key throws here; DataFixerUpper returns an error result
                // instead.
                throw new IllegalStateException("No key " + name + " in " + object);
            }
            return defaultValue;
        }
        return codec.decode(object.get(name));
    }
}
