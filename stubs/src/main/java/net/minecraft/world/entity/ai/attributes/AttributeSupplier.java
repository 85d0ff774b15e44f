// Stand-in of Minecraft 1.20.1: AttributeSupplier (plain, for running the mod without the host).
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
