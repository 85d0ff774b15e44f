// Stand-in of Forge 47: Mod (plain, for running the mod without the host).
package net.minecraftforge.fml.common;

public @interface Mod {
}
