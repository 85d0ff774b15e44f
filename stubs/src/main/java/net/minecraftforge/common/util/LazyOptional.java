// Stand-in of Forge 47: LazyOptional (plain, for running the mod without the host).
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
