// Stand-in of Forge 47: FMLClientSetupEvent (plain, for running the mod without the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
