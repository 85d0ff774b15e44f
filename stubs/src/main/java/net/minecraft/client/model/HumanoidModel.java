// Stand-in of Minecraft 1.20.1: HumanoidModel (plain, for running the mod without the host).
package net.minecraft.client.model;

public class HumanoidModel<T> {
}
