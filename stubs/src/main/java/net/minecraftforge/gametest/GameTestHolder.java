// Stand-in of Forge 47: GameTestHolder (plain, for running the mod without the host).
package net.minecraftforge.gametest;

public @interface GameTestHolder {
}
