// Stand-in of Forge 47: EntityJoinLevelEvent (plain, for running the mod without the host).
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
