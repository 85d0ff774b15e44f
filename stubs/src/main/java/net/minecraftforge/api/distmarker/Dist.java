// Stand-in of Forge 47: Dist (plain, for running the mod without the host).
package net.minecraftforge.api.distmarker;

public class Dist {
}
