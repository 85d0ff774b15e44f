// Stand-in of Minecraft 1.20.1: Model, plain.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps the texture-to-render-type function and applies it on each m_103119_ call.
 */
public abstract class Model {
    protected final Function<ResourceLocation, RenderType> f_103107_; // renderType

    public Model(Function<ResourceLocation, RenderType> renderType) {
        this.f_103107_ = renderType;
    }

    /** renderType */
    public final RenderType m_103119_(ResourceLocation texture) {
        return this.f_103107_.apply(texture);
    }

    /** renderToBuffer */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha);
}
