// Stand-in of Minecraft 1.20.1: AttributeInstance (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
