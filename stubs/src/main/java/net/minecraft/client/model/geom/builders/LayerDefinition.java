// Stand-in of Minecraft 1.20.1: LayerDefinition (plain, for running the mod without the host).
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
