// Stand-in of Minecraft 1.20.1: HierarchicalModel (plain, for running the mod without the host).
package net.minecraft.client.model;

public class HierarchicalModel<T> {
}
