// Stand-in of DataFixerUpper: DataResult, plain (a value or an error message).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(partial, message);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Optional<R> result() {
        return error == null ? Optional.ofNullable(value) : Optional.empty();
    }

    /** The error message, empty on success. */
    public Optional<String> message() {
        return error == null ? Optional.empty() : Optional.of(error.get());
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) {
            onError.accept(error.get());
            return Optional.ofNullable(value);
        }
        return Optional.ofNullable(value);
    }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (error == null) return value;
        String msg = error.get();
        onError.accept(msg);
        if (allowPartial && value != null) return value;
        throw new RuntimeException(msg);
    }

    /** Plain helper: the value, or an IllegalStateException carrying the error. */
    public R getOrThrow() {
        if (error == null) return value;
        throw new IllegalStateException(error.get());
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        if (error != null) return new DataResult<>(value == null ? null : f.apply(value), error);
        return new DataResult<>(f.apply(value), null);
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        // An error drops its partial value here, whereas DFU still applies the function to a
        // partial value and joins both error messages.
        if (error != null) return new DataResult<>(null, error);
        return f.apply(value);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        if (error == null) return this;
        Supplier<String> old = error;
        return new DataResult<>(value, () -> f.apply(old.get()));
    }

    @Override
    public String toString() {
        return error == null ? "DataResult.success[" + value + "]" : "DataResult.error[" + error.get() + "]";
    }
}
