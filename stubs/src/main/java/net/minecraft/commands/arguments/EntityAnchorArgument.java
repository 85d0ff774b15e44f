// Stand-in of Minecraft 1.20.1: EntityAnchorArgument (plain, for running the mod without the host).
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
}
