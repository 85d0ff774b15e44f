// Stand-in of Forge 47: ProjectileImpactEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity;

public class ProjectileImpactEvent {
}
