// Stand-in of Minecraft 1.20.1: PoseStack (plain, for running the mod without the host).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
