// Stand-in of Forge 47: NonNullFunction, plain.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
