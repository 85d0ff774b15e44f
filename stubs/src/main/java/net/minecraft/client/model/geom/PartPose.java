// Stand-in of Minecraft 1.20.1: PartPose (plain, for running the mod without the host).
package net.minecraft.client.model.geom;

public class PartPose {
}
