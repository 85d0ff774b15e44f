// Stand-in of Minecraft 1.20.1: BossEvent (plain, for running the mod without the host).
package net.minecraft.world;

public class BossEvent {
}
