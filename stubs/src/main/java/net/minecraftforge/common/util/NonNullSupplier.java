// Stand-in of Forge 47: NonNullSupplier, plain.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
