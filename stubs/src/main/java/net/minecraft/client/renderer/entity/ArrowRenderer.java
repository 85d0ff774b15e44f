// Stand-in of Minecraft 1.20.1: ArrowRenderer, plain: aims the arrow along its flight and writes its quads.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.AbstractArrow;

public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T arrow, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, arrow.f_19859_, arrow.m_146908_()) - 90.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTick, arrow.f_19860_, arrow.m_146909_())));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(45.0F));
        poseStack.m_85841_(0.05625F, 0.05625F, 0.05625F);
        poseStack.m_252880_(-4.0F, 0.0F, 0.0F);
        // Minecraft's ArrowRenderer also shakes a freshly hit arrow and draws square tail quads,
        // neither of which happens here.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(this.m_5478_(arrow)));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // The two crossed shaft planes, one quad each.
        for (int plane = 0; plane < 2; plane++) {
            // Two 90-degree turns give two quads, where Minecraft loops four times.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
            vertex(pose, normal, consumer, -8, -2, 0, 0.0F, 0.0F, packedLight);
            vertex(pose, normal, consumer, 8, -2, 0, 0.5F, 0.0F, packedLight);
            vertex(pose, normal, consumer, 8, 2, 0, 0.5F, 0.15625F, packedLight);
            vertex(pose, normal, consumer, -8, 2, 0, 0.0F, 0.15625F, packedLight);
        }
        poseStack.m_85849_();
        super.m_7392_(arrow, yaw, partialTick, poseStack, buffers, packedLight);
    }

    /** vertex */
    public void m_252764_(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int x, int y, int z, float u,
            float v, int nx, int ny, int nz, int packedLight) {
        consumer.m_252986_(pose, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normal, nx, nz, ny).m_5752_();
    }

    private void vertex(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int x, int y, int z, float u, float v,
            int packedLight) {
        m_252764_(pose, normal, consumer, x, y, z, u, v, 0, 1, 0, packedLight);
    }
}
