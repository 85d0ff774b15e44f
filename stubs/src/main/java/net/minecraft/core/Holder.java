// Stand-in of Minecraft 1.20.1: Holder (plain, for running the mod without the host).
package net.minecraft.core;

public class Holder<T> {
}
