// Stand-in of Minecraft 1.20.1: Axis (plain, for running the mod without the host).
package com.mojang.math;

public class Axis {
}
