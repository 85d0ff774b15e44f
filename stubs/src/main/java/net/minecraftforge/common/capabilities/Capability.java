// Stand-in of Forge 47: Capability (plain, for running the mod without the host).
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
