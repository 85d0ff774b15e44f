// Stand-in of Forge 47: LivingDeathEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
}
