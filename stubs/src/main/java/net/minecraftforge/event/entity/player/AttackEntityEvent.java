// Stand-in of Forge 47: AttackEntityEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent {
}
