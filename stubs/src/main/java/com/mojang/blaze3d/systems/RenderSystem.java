// Stand-in of Minecraft 1.20.1: RenderSystem (plain, for running the mod without the host).
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
