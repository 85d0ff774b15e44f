// Stand-in of DataFixerUpper: MapCodec, plain (reads named fields of a JSON object).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {

    public abstract DataResult<A> decode(DecodeContext context, JsonObject json);

    /** Writes the value's fields into {@code out}. */
    public abstract DataResult<JsonObject> encode(A value, JsonObject out);

    public static <A> MapCodec<A> of(BiFunction<DecodeContext, JsonObject, DataResult<A>> decoder,
                                     BiFunction<A, JsonObject, DataResult<JsonObject>> encoder) {
        return new MapCodec<>() {
            @Override
            public DataResult<A> decode(DecodeContext context, JsonObject json) {
                return decoder.apply(context, json);
            }

            @Override
            public DataResult<JsonObject> encode(A value, JsonObject out) {
                return encoder.apply(value, out);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return of((ctx, obj) -> DataResult.success(value), (a, out) -> DataResult.success(out));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return of((ctx, obj) -> self.decode(ctx, obj).map(to), (s, out) -> self.encode(from.apply(s), out));
    }

    public Codec<A> codec() {
        return new MapCodecCodec<>(this);
    }

    /** A MapCodec seen as a Codec of whole JSON objects. */
    public static final class MapCodecCodec<A> implements Codec<A> {
        private final MapCodec<A> codec;

        public MapCodecCodec(MapCodec<A> codec) {
            this.codec = codec;
        }

        public MapCodec<A> codec() {
            return codec;
        }

        @Override
        public DataResult<A> decode(DecodeContext context, JsonElement json) {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
            return codec.decode(context, json.getAsJsonObject());
        }

        @Override
        public DataResult<JsonElement> encodeStart(A value) {
            return codec.encode(value, new JsonObject()).map(o -> (JsonElement) o);
        }
    }
}
