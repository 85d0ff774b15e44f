// Stand-in of Forge 47: SubscribeEvent (plain, for running the mod without the host).
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
