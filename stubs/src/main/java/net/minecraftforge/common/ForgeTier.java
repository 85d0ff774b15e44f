// Stand-in of Forge 47: ForgeTier (plain, for running the mod without the host).
package net.minecraftforge.common;

public class ForgeTier {
}
