// Stand-in of Forge 47: ForgeRegistries (plain, for running the mod without the host).
package net.minecraftforge.registries;

public class ForgeRegistries {
}
