/*
 * Adds extra rotation on top of the base rotations for the ring blade. A planted blade wobbles
 * about the Z and X axes with a sine whose amplitude decays to zero. In any other phase, the model
 * is pitched about X to match the climb angle of its motion.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dradador.client.model.RingBladeModel;
import com.dradador.content.entity.RingBlade;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Ring blade renderer. In flight the blade pitches to follow its velocity; once
 * planted it shivers, fading out over {@link #SHIVER_TICKS}.
 */
public class RingBladeRenderer extends GeoEntityRenderer<RingBlade> {

    private static final float SHIVER_TICKS = 40.0f;

    public RingBladeRenderer(EntityRendererProvider.Context context) {
        super(context, new RingBladeModel());
        this.f_114477_ = 0.0f;
    }

    @Override
    protected void applyRotations(final RingBlade animatable, final PoseStack poseStack,
                                  final float ageInTicks, final float rotationYaw,
                                  final float partialTick) {
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick);

        if (animatable.getPhase() == RingBlade.Phase.PLANTED) {
            final float standing = animatable.getStandTicks() + partialTick;
            // The amplitude scales with fade squared: at 20 standing ticks fade is 0.5 and the
            // peak is 0.7 degrees, and from 40 ticks on it is zero.
            final float fade = Math.max(0.0f, 1.0f - standing / SHIVER_TICKS);
            final float shiver = Mth.m_14031_(standing * 1.6f) * 2.8f * fade * fade;
            poseStack.m_252781_(Axis.f_252403_.m_252977_(shiver));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(shiver * 0.6f));
        } else {
            final Vec3 motion = animatable.m_20184_();
            final double horizontal = motion.m_82556_();
            // Pitching is skipped when the motion's squared length is near zero, because the angle
            // would be undefined there.
            if (horizontal > 1.0e-5) {
                // The climb angle in degrees is taken from vertical speed over horizontal
                // distance; level flight gives 0 and so a pitch of -90.
                final float climb = (float) (Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * 57.2957763671875);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f - climb));
            }
        }
    }
}
