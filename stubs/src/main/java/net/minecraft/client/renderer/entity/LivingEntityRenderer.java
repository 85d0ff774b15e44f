// Stand-in of Minecraft 1.20.1: LivingEntityRenderer, plain: poses and animates the model, runs the layers, draws nothing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_; // model
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>(); // layers

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return this.f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return this.f_115290_;
    }

    /** Plain: the layers added so far. */
    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
        poseStack.m_85836_();
        M model = this.f_115290_;
        model.f_102608_ = entity.m_21324_(partialTick);
        model.f_102610_ = entity.m_6162_();
        // Body yaw, head yaw and pitch are read as they stand, with no blending by partialTick as
        // Minecraft does, and riding or sleeping poses are not handled.
        float bodyRot = entity.f_20883_;
        float netHeadYaw = entity.f_20885_ - bodyRot;
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        this.m_7523_(entity, poseStack, ageInTicks, bodyRot, partialTick);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        this.m_7546_(entity, poseStack, partialTick);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        // The stand-in keeps no walk position, only the current walk speed.
        float limbSwing = 0.0F;
        float limbSwingAmount = entity.m_6084_() ? Math.min(entity.f_267362_.m_267731_(), 1.0F) : 0.0F;
        model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Invisibility and glowing are ignored, layers also run for spectators, and no Forge
        // RenderLivingEvent is posted.
        RenderType type = this.m_7225_(entity);
        if (type != null) {
            VertexConsumer consumer = buffers.m_6299_(type);
            model.m_7695_(poseStack, consumer, packedLight, m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, 1.0F);
        }
        for (RenderLayer<T, M> layer : this.f_115291_) {
            layer.m_6494_(poseStack, buffers, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks,
                    netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    /** getRenderType */
    protected RenderType m_7225_(T entity) {
        return this.f_115290_.m_103119_(this.m_5478_(entity));
    }

    /** getOverlayCoords */
    public static int m_115338_(LivingEntity entity, float whiteOverlay) {
        return OverlayTexture.m_118090_(OverlayTexture.m_118088_(whiteOverlay), OverlayTexture.m_118096_(false)); // the stand-in keeps no hurt flash
    }

    /** setupRotations */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyRot, float partialTick) {
        // Only the body turn is applied; Minecraft's setupRotations also tips dying entities over
        // and handles sleeping and upside-down entities.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
