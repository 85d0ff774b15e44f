// Stand-in of Forge 47: LivingHurtEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
