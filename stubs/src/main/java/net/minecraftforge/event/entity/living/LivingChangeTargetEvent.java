// Stand-in of Forge 47: LivingChangeTargetEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity.living;

public class LivingChangeTargetEvent {
}
