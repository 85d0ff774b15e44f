// Stand-in of Minecraft 1.20.1: BeaconRenderer, plain: the beam helper writes its quads, nothing is drawn.
// (The stand-in has no BeaconBlockEntity, so only the static beam members are kept.)
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static final ResourceLocation f_112102_ = new ResourceLocation("textures/entity/beacon_beam.png"); // BEAM_LOCATION

    public BeaconRenderer(BlockEntityRendererProvider.Context context) {
    }

    /** renderBeaconBeam(pose, buffers, texture, partialTick, textureScale, gameTime, yOffset, height, colours, beamRadius, glowRadius) */
    public static void m_112184_(PoseStack poseStack, MultiBufferSource buffers, ResourceLocation texture,
            float partialTick, float textureScale, long gameTime, int yOffset, int height, float[] colours,
            float beamRadius, float glowRadius) {
        // partialTick, textureScale and gameTime go unused here, so the beam neither turns nor
        // scrolls as it does in Minecraft's renderBeaconBeam.
        int top = yOffset + height;
        float r = colours[0], g = colours[1], b = colours[2];
        poseStack.m_85836_();
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        beam(poseStack, buffers.m_6299_(RenderType.m_110460_(texture, false)), r, g, b, 1.0F, yOffset, top,
                beamRadius);
        beam(poseStack, buffers.m_6299_(RenderType.m_110460_(texture, true)), r, g, b, 0.125F, yOffset, top,
                glowRadius);
        poseStack.m_85849_();
    }

    /** Four upright faces of a square column of the given half-width. */
    private static void beam(PoseStack poseStack, VertexConsumer consumer, float r, float g, float b, float a,
            int bottom, int top, float radius) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // Fixed corners and full 0-to-1 UVs on every face, where Minecraft turns the inner
        // column's corners and stretches v along the height.
        float[][] corners = {{-radius, -radius}, {radius, -radius}, {radius, radius}, {-radius, radius}};
        for (int i = 0; i < 4; i++) {
            float[] c0 = corners[i];
            float[] c1 = corners[(i + 1) % 4];
            vertex(pose, consumer, r, g, b, a, top, c0[0], c0[1], 1.0F, 0.0F);
            vertex(pose, consumer, r, g, b, a, bottom, c0[0], c0[1], 1.0F, 1.0F);
            vertex(pose, consumer, r, g, b, a, bottom, c1[0], c1[1], 0.0F, 1.0F);
            vertex(pose, consumer, r, g, b, a, top, c1[0], c1[1], 0.0F, 0.0F);
        }
    }

    private static void vertex(Matrix4f pose, VertexConsumer consumer, float r, float g, float b, float a, int y,
            float x, float z, float u, float v) {
        consumer.m_252986_(pose, x, (float) y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(LightTexture.f_173040_).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
    }
}
