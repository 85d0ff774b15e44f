// Stand-in of Minecraft 1.20.1: GameTest (plain, for running the mod without the host).
package net.minecraft.gametest.framework;

public @interface GameTest {
}
