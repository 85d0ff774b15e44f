// Stand-in of GeckoLib 4: GeoEntityRenderer, plain.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders a GeckoLib entity: each frame builds the AnimationState (movement, head turn), runs the
 * model's animations, rotates for body yaw and death, then runs the layers. Nothing is drawn.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    @Override
    public T getAnimatable() {
        return this.animatable;
    }

    @Override
    public long getInstanceId(T animatable) {
        return animatable.m_19879_();
    }

    /** getTextureLocation (the vanilla one). */
    public ResourceLocation m_5478_(T animatable) {
        return getTextureLocation(animatable);
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return GeoRenderer.super.getTextureLocation(animatable);
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return this.renderLayers;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        this.renderLayers.add(renderLayer);
        return this;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        return withScale(scale, scale);
    }

    public GeoEntityRenderer<T> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        scaleModelForRender(this.scaleWidth, this.scaleHeight, poseStack, animatable, model, isReRender, partialTick,
                packedLight, packedOverlay);
    }

    /** render */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                               float partialTick, int packedLight, int packedOverlay, float red, float green,
                               float blue, float alpha) {
        poseStack.m_85836_();
        LivingEntity living = animatable instanceof LivingEntity entity ? entity : null;
        boolean shouldSit = animatable.m_20159_();
        float bodyYaw = living != null ? living.f_20883_ : animatable.m_146908_();
        float ageInTicks = animatable.f_19797_ + partialTick;

        if (!isReRender) {
            float netHeadYaw = living != null ? Mth.m_14177_(living.f_20885_ - living.f_20883_) : 0;
            float headPitch = animatable.m_146909_();
            float limbSwingAmount = 0;
            if (living != null && !shouldSit && living.m_6084_()) {
                limbSwingAmount = Math.min(living.f_267362_.m_267731_(), 1);
            }
            // Walking speed for living entities; velocity (or distance moved) for anything else.
            Vec3 velocity = animatable.m_20184_();
            float avgVelocity = (float) (Math.abs(velocity.f_82479_) + Math.abs(velocity.f_82481_)) / 2f;
            float moved = (float) (Math.abs(animatable.m_20185_() - animatable.f_19854_)
                    + Math.abs(animatable.m_20189_() - animatable.f_19856_)) / 2f;
            boolean isMoving = living != null
                    ? limbSwingAmount > 0.15F || limbSwingAmount < -0.15F || moved >= getMotionAnimThreshold(animatable)
                    : avgVelocity >= getMotionAnimThreshold(animatable) || moved >= getMotionAnimThreshold(animatable);

            // GeckoLib passes the walk animation's position as limb swing (scaled up for babies);
            // this stub always passes 0.
            AnimationState<T> animationState = new AnimationState<>(animatable, 0, limbSwingAmount, partialTick,
                    isMoving);
            long instanceId = getInstanceId(animatable);
            animationState.setData(DataTickets.TICK, animatable.getTick(animatable));
            animationState.setData(DataTickets.ENTITY, animatable);
            // GeckoLib 4 hands the model the negated head turn.
            animationState.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(shouldSit,
                    living != null && living.m_6162_(), -netHeadYaw, -headPitch));
            this.model.addAdditionalStateData(animatable, instanceId, animationState::setData);
            this.model.handleAnimations(animatable, instanceId, animationState);
        }

        applyRotations(animatable, poseStack, ageInTicks, bodyYaw, partialTick);
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** After the model: the vanilla pass (name tag and its event). */
    @Override
    public void renderFinal(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // GeckoLib then draws a mob's leash here; this stub only runs the vanilla render.
        super.m_7392_(animatable, 0, partialTick, poseStack, bufferSource, packedLight);
    }

    protected float getMotionAnimThreshold(T animatable) {
        return 0.015f;
    }

    /** Turns the model to the body's yaw, and tips it over while it dies. */
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick) {
        // GeckoLib also skips this yaw turn for a sleeping entity, shakes it while freezing, and
        // handles spin attacks, sleeping and the upside-down name rule; this stub only turns by
        // yaw and tips on death.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - rotationYaw));
        if (animatable instanceof LivingEntity living && living.f_20919_ > 0) {
            float deathRot = (living.f_20919_ + partialTick - 1f) / 20f * 1.6f;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(
                    Math.min((float) Math.sqrt(Math.max(0, deathRot)), 1) * getDeathMaxRotation(animatable)));
        }
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90f;
    }
}
