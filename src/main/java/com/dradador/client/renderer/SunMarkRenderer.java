package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.content.entity.SunMark;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * The {@link SunMark} has no body — this draws the vertical pillar of light it
 * projects, fading in and out over its run.
 */
public class SunMarkRenderer extends EntityRenderer<SunMark> {

    /** Height of the pillar in blocks. */
    private static final int HEIGHT = 400;

    /** Warm white. */
    private static final float[] COLOURS = {1.0F, 0.86F, 0.48F};

    public SunMarkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SunMark sunMark, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // A mark with no beam time left draws nothing, not even the base entity pass.
        int time = sunMark.getBeamTicks();
        if (time <= 0) return;

        float progress = sunMark.beamProgress();
        // Ramp quickly up as the mark touches down, then hold, then fade as it lifts.
        float fade = Math.min(1.0F, Math.min(progress * 12.0F, (1.0F - progress) * 6.0F));
        // With progress at 0 or 1 the fade is zero, so the pillar is skipped instead of drawn with
        // no width.
        if (fade <= 0.0F) return;

        float radius = sunMark.getBeamRadius() * fade;
        // Shimmer swings between 0.88 and 1.0, so the beam never collapses to nothing mid-run.
        float shimmer = 0.94F + 0.06F * Mth.m_14031_((sunMark.f_19797_ + partialTick) * 0.8F);

        // Push and pop keep the beam's pose changes out of the base entity pass that follows.
        poseStack.m_85836_();
        // The inner core is 0.42 of the radius and the outer glow 0.85; with radius 2 at full fade
        // and no shimmer dip, that is 0.84 and 1.7 blocks.
        BeaconRenderer.m_112184_(poseStack, bufferSource, BeaconRenderer.f_112102_, partialTick, 1.0F,
                sunMark.m_9236_().m_46467_(), 0, HEIGHT, COLOURS, radius * 0.42F * shimmer, radius * 0.85F * shimmer);
        poseStack.m_85849_();

        super.m_7392_(sunMark, yaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public boolean m_5523_(SunMark sunMark, Frustum frustum, double camX, double camY, double camZ) {
        // The pillar is long; keep drawing it while the beam is active.
        return sunMark.getBeamTicks() > 0 || super.m_5523_(sunMark, frustum, camX, camY, camZ);
    }

    @Override
    public ResourceLocation m_5478_(SunMark sunMark) {
        return BeaconRenderer.f_112102_;
    }
}
