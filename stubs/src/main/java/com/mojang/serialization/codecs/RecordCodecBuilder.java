// Stand-in of DataFixerUpper: RecordCodecBuilder, plain. A builder is one field: a MapCodec plus
// the getter that reads it back from the record; group(...).apply(...) joins them.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, String name, Codec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec.fieldOf(name));
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    /**
     * Unlike DataFixerUpper, whose create applies the builder at once, this stub runs the builder
     * only at the first decode or encode, so an exception from it surfaces there; if it throws,
     * nothing is kept and the next call runs it again.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return build(builder).codec();
    }

    private static <O> MapCodec<O> build(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        // built on first use: the builder may name codecs whose classes are still initializing
        Object[] built = new Object[1];
        java.util.function.Supplier<MapCodec<O>> get = () -> {
            if (built[0] == null) {
                RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
                built[0] = b.codec;
            }
            @SuppressWarnings("unchecked")
            MapCodec<O> c = (MapCodec<O>) built[0];
            return c;
        };
        return MapCodec.of((ctx, obj) -> get.get().decode(ctx, obj), (value, out) -> get.get().encode(value, out));
    }

    public Function<O, F> getter() {
        return getter;
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(DataResult<?> r) {
        return (T) r.result().orElse(null);
    }

    private static String firstError(DataResult<?>... results) {
        StringBuilder sb = new StringBuilder();
        for (DataResult<?> r : results)
            r.message().ifPresent(m -> sb.append(sb.length() == 0 ? "" : "; ").append(m));
        return sb.toString();
    }

    private static boolean ok(DataResult<?>... results) {
        for (DataResult<?> r : results)
            if (!r.isSuccess()) return false;
        return true;
    }

    private static <O> DataResult<JsonObject> encodeAll(O value, JsonObject out, RecordCodecBuilder<O, ?>... fields) {
        for (RecordCodecBuilder<O, ?> f : fields) {
            DataResult<JsonObject> r = encodeOne(value, out, f);
            if (!r.isSuccess()) return r;
        }
        return DataResult.success(out);
    }

    private static <O, T> DataResult<JsonObject> encodeOne(O value, JsonObject out, RecordCodecBuilder<O, T> f) {
        return f.codec.encode(f.getter.apply(value), out);
    }

    private static <O> RecordCodecBuilder<O, O> result(
            BiFunction<DecodeContext, JsonObject, DataResult<O>> decoder, RecordCodecBuilder<O, ?>[] fields) {
        return new RecordCodecBuilder<>(Function.identity(),
                MapCodec.of(decoder, (value, out) -> encodeAll(value, out, fields)));
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                     RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                             RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }

        public <A> RecordCodecBuilder<O, A> point(A value) {
            return new RecordCodecBuilder<>(o -> value, MapCodec.unit(value));
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> f) {
            return result((ctx, obj) -> {
                DataResult<T1> a = t1.codec.decode(ctx, obj);
                return ok(a) ? DataResult.success(f.apply(value(a))) : DataResult.error(() -> firstError(a));
            }, new RecordCodecBuilder[] {t1});
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return result((ctx, obj) -> {
                DataResult<T1> a = t1.codec.decode(ctx, obj);
                DataResult<T2> b = t2.codec.decode(ctx, obj);
                return ok(a, b) ? DataResult.success(f.apply(value(a), value(b)))
                        : DataResult.error(() -> firstError(a, b));
            }, new RecordCodecBuilder[] {t1, t2});
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                    RecordCodecBuilder<O, T3> t3) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return result((ctx, obj) -> {
                DataResult<T1> a = t1.codec.decode(ctx, obj);
                DataResult<T2> b = t2.codec.decode(ctx, obj);
                DataResult<T3> c = t3.codec.decode(ctx, obj);
                return ok(a, b, c) ? DataResult.success(f.apply(value(a), value(b), value(c)))
                        : DataResult.error(() -> firstError(a, b, c));
            }, new RecordCodecBuilder[] {t1, t2, t3});
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                        RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> f) {
            return result((ctx, obj) -> {
                DataResult<T1> a = t1.codec.decode(ctx, obj);
                DataResult<T2> b = t2.codec.decode(ctx, obj);
                DataResult<T3> c = t3.codec.decode(ctx, obj);
                DataResult<T4> d = t4.codec.decode(ctx, obj);
                return ok(a, b, c, d) ? DataResult.success(f.apply(value(a), value(b), value(c), value(d)))
                        : DataResult.error(() -> firstError(a, b, c, d));
            }, new RecordCodecBuilder[] {t1, t2, t3, t4});
        }
    }
}
