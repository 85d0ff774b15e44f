// Stand-in of Forge 47: IClientItemExtensions (plain, for running the mod without the host).
package net.minecraftforge.client.extensions.common;

public class IClientItemExtensions {
}
