// Stand-in of Forge 47: NetworkHooks (plain, for running the mod without the host).
package net.minecraftforge.network;

public class NetworkHooks {
}
