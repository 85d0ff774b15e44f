// Stand-in of Forge 47: ForgeCapabilities (plain, for running the mod without the host).
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
