// Stand-in of Minecraft 1.20.1: CollisionContext (plain, for running the mod without the host).
package net.minecraft.world.phys.shapes;

public class CollisionContext {
}
