// Stand-in of DataFixerUpper: Codec, plain. Decodes from and encodes to Gson JSON trees only;
// decode takes a DecodeContext instead of DFU's DynamicOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {

    DataResult<A> decode(DecodeContext context, JsonElement json);

    DataResult<JsonElement> encodeStart(A value);

    default DataResult<A> parse(JsonElement json) {
        return decode(DecodeContext.EMPTY, json);
    }

    default DataResult<A> parse(DecodeContext context, JsonElement json) {
        return decode(context, json);
    }

    /** Plain builder from a decode and an encode function. */
    static <A> Codec<A> of(BiFunction<DecodeContext, JsonElement, DataResult<A>> decoder,
                           Function<A, DataResult<JsonElement>> encoder) {
        return new Codec<>() {
            @Override
            public DataResult<A> decode(DecodeContext context, JsonElement json) {
                return decoder.apply(context, json);
            }

            @Override
            public DataResult<JsonElement> encodeStart(A value) {
                return encoder.apply(value);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((ctx, obj) -> {
            JsonElement e = obj.get(name);
            if (e == null) return DataResult.error(() -> "No key " + name + " in " + obj);
            return self.decode(ctx, e).mapError(m -> name + ": " + m);
        }, (value, out) -> self.encodeStart(value).map(e -> {
            out.add(name, e);
            return out;
        }));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return MapCodec.of((ctx, obj) -> {
            JsonElement e = obj.get(name);
            if (e == null || e.isJsonNull()) return DataResult.success(Optional.empty());
            return self.decode(ctx, e).map(Optional::of);
        }, (value, out) -> {
            if (value.isEmpty()) return DataResult.success(out);
            return self.encodeStart(value.get()).map(e -> {
                out.add(name, e);
                return out;
            });
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of((ctx, json) -> {
            if (!json.isJsonArray()) return DataResult.error(() -> "Not a list: " + json);
            List<A> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                DataResult<A> r = self.decode(ctx, e);
                // Stops at the first failing element and returns no partial list, whereas DFU's
                // list codec goes on and keeps the elements that did decode.
                if (!r.isSuccess()) return DataResult.error(() -> r.message().orElse("?"));
                out.add(r.result().orElse(null));
            }
            return DataResult.success(List.copyOf(out));
        }, list -> {
            JsonArray arr = new JsonArray();
            for (A a : list) {
                DataResult<JsonElement> r = self.encodeStart(a);
                if (!r.isSuccess()) return r;
                arr.add(r.result().orElse(JsonNull.INSTANCE));
            }
            return DataResult.success(arr);
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of((ctx, json) -> self.decode(ctx, json).map(to), s -> self.encodeStart(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return of((ctx, json) -> self.decode(ctx, json).flatMap(a -> widen(to.apply(a))),
                s -> widen(from.apply(s)).flatMap(self::encodeStart));
    }

    @SuppressWarnings("unchecked")
    private static <T> DataResult<T> widen(DataResult<? extends T> r) {
        return (DataResult<T>) r;
    }

    /** Objects of the form {"<typeKey>": <this codec's value>, ...fields of the chosen codec}. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return of((ctx, json) -> {
            if (!json.isJsonObject()) return DataResult.error(() -> "Not an object: " + json);
            JsonObject obj = json.getAsJsonObject();
            JsonElement t = obj.get(typeKey);
            if (t == null) return DataResult.error(() -> "No " + typeKey + " in " + obj);
            return self.decode(ctx, t).flatMap(a -> {
                Codec<? extends E> c = codec.apply(a);
                if (c == null) return DataResult.error(() -> "No codec for " + t);
                JsonObject rest = obj.deepCopy();
                rest.remove(typeKey);
                // a non-record codec (e.g. a Holder codec) gets the value under "value", as DFU does
                JsonElement body = rest.has("value") && rest.size() == 1 && !(c instanceof MapCodec.MapCodecCodec<?>)
                        ? rest.get("value") : rest;
                return widen(c.decode(ctx, body));
            });
        }, e -> {
            A a = type.apply(e);
            @SuppressWarnings("unchecked")
            Codec<E> c = (Codec<E>) codec.apply(a);
            DataResult<JsonElement> tr = self.encodeStart(a);
            if (!tr.isSuccess() || c == null) return DataResult.error(() -> "Cannot encode type of " + e);
            return c.encodeStart(e).map(body -> {
                JsonObject out = new JsonObject();
                out.add(typeKey, tr.result().get());
                // Any object body is merged into the output here, whereas DFU merges only a
                // MapCodec's fields and puts the body of any other codec under "value", even when
                // it is an object.
                if (body.isJsonObject()) {
                    for (var en : body.getAsJsonObject().entrySet()) out.add(en.getKey(), en.getValue());
                } else {
                    out.add("value", body);
                }
                return out;
            });
        });
    }

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatchStable(Function<? super E, ? extends A> type,
                                        Function<? super A, ? extends Codec<? extends E>> codec) {
        // Same as dispatch here; DFU's version also marks the result's lifecycle as stable, which
        // this stub does not model.
        return dispatch("type", type, codec);
    }

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return of((ctx, json) -> DataResult.success(value.get()), a -> DataResult.success(new JsonObject()));
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        // Calls the supplier again on every decode and encode, whereas DFU memoizes the delegate
        // after its first call.
        return of((ctx, json) -> delegate.get().decode(ctx, json), a -> delegate.get().encodeStart(a));
    }

    Codec<String> STRING = of((ctx, json) -> json.isJsonPrimitive()
                    ? DataResult.success(json.getAsString()) : DataResult.error(() -> "Not a string: " + json),
            s -> DataResult.success(new JsonPrimitive(s)));

    Codec<Boolean> BOOL = of((ctx, json) -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
                    ? DataResult.success(json.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + json),
            b -> DataResult.success(new JsonPrimitive(b)));

    Codec<Float> FLOAT = number(Number::floatValue);

    private static <N extends Number> Codec<N> number(Function<Number, N> cast) {
        return of((ctx, json) -> {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber())
                return DataResult.success(cast.apply(json.getAsNumber()));
            return DataResult.error(() -> "Not a number: " + json);
        }, n -> DataResult.success(new JsonPrimitive(n)));
    }
}
