// Stand-in of Minecraft 1.20.1: Registries (plain, for running the mod without the host).
package net.minecraft.core.registries;

public class Registries {
}
