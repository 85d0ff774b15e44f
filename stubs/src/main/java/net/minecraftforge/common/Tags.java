// Stand-in of Forge 47: Tags (plain, for running the mod without the host).
package net.minecraftforge.common;

public class Tags {
}
