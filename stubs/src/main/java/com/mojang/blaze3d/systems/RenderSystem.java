// Stand-in of Minecraft 1.20.1: RenderSystem, plain: keeps the render state it is given, draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    private static final float[] shaderColor = {1F, 1F, 1F, 1F};
    private static boolean blend;
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    /**
     * Empty here, unlike Minecraft, which sets the standard alpha blend function.
     */
    public static void defaultBlendFunc() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static float[] getShaderColor() { return shaderColor; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
}
