// Stand-in of Forge 47: RegistryObject (plain, for running the mod without the host).
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
