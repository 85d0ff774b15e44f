// Stand-in of Forge 47: DeferredRegister (plain, for running the mod without the host).
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
