// Stand-in of Forge 47: FMLEnvironment (plain, for running the mod without the host).
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
}
