// Stand-in of Minecraft 1.20.1: IntProvider (plain, for running the mod without the host).
package net.minecraft.util.valueproviders;

public class IntProvider {
}
