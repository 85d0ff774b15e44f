// Stand-in of Forge 47: PrefixGameTestTemplate (plain, for running the mod without the host).
package net.minecraftforge.gametest;

public @interface PrefixGameTestTemplate {
}
