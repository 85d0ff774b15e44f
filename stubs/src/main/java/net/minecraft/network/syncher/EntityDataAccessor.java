// Stand-in of Minecraft 1.20.1: EntityDataAccessor (plain, for running the mod without the host).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
