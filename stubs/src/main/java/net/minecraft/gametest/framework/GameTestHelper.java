// Stand-in of Minecraft 1.20.1: GameTestHelper (plain, for running the mod without the host).
package net.minecraft.gametest.framework;

public class GameTestHelper {
}
