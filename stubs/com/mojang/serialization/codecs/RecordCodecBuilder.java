// Stand-in for DataFixerUpper's RecordCodecBuilder (com.mojang:datafixerupper is not served here):
// a record is a JSON object with one field a component.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encode(O value, JsonObject object) {
        field.encode(getter.apply(value), object);
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    /**
     * Only groups of two, three or five fields exist here; DataFixerUpper's Instance.group takes
     * from one to sixteen.
     */
    public static final class Instance<O> {
        public <A, B> Products2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Products2<>(a, b);
        }

        public <A, B, C> Products3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new Products3<>(a, b, c);
        }

        public <A, B, C, D, E> Products5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new Products5<>(a, b, c, d, e);
        }
    }

    private static <O> Codec<O> codec(List<RecordCodecBuilder<O, ?>> fields, Function<JsonObject, O> decoder) {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            fields.forEach(field -> field.encode(value, object));
            return object;
        }, json -> decoder.apply(json.getAsJsonObject()));
    }

    public record Products2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        /**
         * The instance argument is ignored; each field is read from the JSON object in order, and
         * a decode failure throws rather than giving an error result.
         */
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return codec(List.of(a, b), json -> constructor.apply(a.field.decode(json), b.field.decode(json)));
        }
    }

    public record Products3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Codec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return codec(List.of(a, b, c), json -> constructor.apply(a.field.decode(json), b.field.decode(json), c.field.decode(json)));
        }
    }

    public record Products5<O, A, B, C, D, E>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
            RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
        public Codec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> constructor) {
            return codec(List.of(a, b, c, d, e), json -> constructor.apply(a.field.decode(json), b.field.decode(json),
                    c.field.decode(json), d.field.decode(json), e.field.decode(json)));
        }
    }
}
