// Stand-in of Forge 47: IPlantable (plain, for running the mod without the host).
package net.minecraftforge.common;

public class IPlantable {
}
