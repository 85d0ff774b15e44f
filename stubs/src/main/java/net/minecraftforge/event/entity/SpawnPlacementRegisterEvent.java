// Stand-in of Forge 47: SpawnPlacementRegisterEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity;

public class SpawnPlacementRegisterEvent {
}
