// Stand-in of Forge 47: IForgeMenuType (plain, for running the mod without the host).
package net.minecraftforge.common.extensions;

public class IForgeMenuType {
}
