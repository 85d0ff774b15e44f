// Stand-in of Forge 47: FMLCommonSetupEvent (plain, for running the mod without the host).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
