/*
 * Adds a second pass over the Forgotten Robot's model using a separate eyes texture. It takes a
 * buffer for that render type from the source and draws the parent model into it again with a
 * fixed light value and no overlay tint.
 */
package com.dradador.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dradador.client.model.ForgottenRobotModel;
import com.dradador.content.entity.ForgottenRobot;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** The robot's eyes, drawn emissive so they show in the dark without a light source. */
public class ForgottenRobotEyesLayer extends RenderLayer<ForgottenRobot, ForgottenRobotModel> {
    /**
     * The render type is built once, when the class loads, and reused for every robot and frame.
     */
    private static final RenderType EYES = RenderType.m_110488_(
            new ResourceLocation("dradador", "textures/entity/forgotten_robot_eyes.png"));

    public ForgottenRobotEyesLayer(RenderLayerParent<ForgottenRobot, ForgottenRobotModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int packedLight, ForgottenRobot entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        VertexConsumer vc = buffer.m_6299_(EYES);
        // The colour is white at full alpha, so the eyes texture shows unchanged. The light value
        // 0xF00000 is fixed, and the packedLight argument is not used.
        m_117386_().m_7695_(pose, vc, 0xF00000, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    }
}
