// Stand-in of Minecraft 1.20.1: ProjectileWeaponItem (plain, for running the mod without the host).
package net.minecraft.world.item;

public class ProjectileWeaponItem {
}
