/*
 * Renders the Forgotten Robot with a vanilla mob renderer. The model is baked from
 * ClientSetup.FORGOTTEN_ROBOT_LAYER and the eyes layer is attached. Each frame the pose is scaled
 * before drawing with one fixed texture.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.client.ClientSetup;
import com.dradador.client.model.ForgottenRobotModel;
import com.dradador.content.entity.ForgottenRobot;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ForgottenRobotRenderer extends MobRenderer<ForgottenRobot, ForgottenRobotModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/entity/forgotten_robot.png");

    public ForgottenRobotRenderer(EntityRendererProvider.Context ctx) {
        // MobRenderer takes the 0.35F as the shadow radius.
        super(ctx, new ForgottenRobotModel(ctx.m_174023_(ClientSetup.FORGOTTEN_ROBOT_LAYER)), 0.35F);
        this.m_115326_(new ForgottenRobotEyesLayer(this));
    }

    @Override
    protected void m_7546_(ForgottenRobot entity, PoseStack poseStack, float partialTicks) {
        // A uniform 0.8 scale shrinks the model to 80% of its built size. The eyes layer is drawn
        // under the same pose and shrinks with it.
        poseStack.m_85841_(0.8F, 0.8F, 0.8F);
    }

    @Override
    public ResourceLocation m_5478_(ForgottenRobot entity) {
        return TEXTURE;
    }
}
