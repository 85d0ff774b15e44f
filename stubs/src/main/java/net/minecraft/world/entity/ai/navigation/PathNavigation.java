// Stand-in of Minecraft 1.20.1: PathNavigation (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
