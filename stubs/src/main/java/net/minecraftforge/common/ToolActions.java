// Stand-in of Forge 47: ToolActions (plain, for running the mod without the host).
package net.minecraftforge.common;

public class ToolActions {
}
