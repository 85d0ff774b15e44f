package com.dradador.client.model;

import com.dradador.content.entity.ForgottenRobot;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The Forgotten robot. Each part sits at the pivot its {@link PartPose}
 * declares, and the box hangs from that pivot.
 */
public class ForgottenRobotModel extends HierarchicalModel<ForgottenRobot> {

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public ForgottenRobotModel(ModelPart root) {
        this.root = root;
        // Each named child must exist in the layer built by createBodyLayer, or the lookup fails
        // at construction.
        this.head = root.m_171324_("head");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();

        // Head: 8³ at the pivot. The antenna sits on top of the head.
        PartDefinition head = parts.m_171599_("head",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.m_171419_(0.0F, 12.0F, 0.0F));
        // The antenna is a child of the head, so it turns with it. Its box spans -12 to -8,
        // stacked right on top of the head's box.
        head.m_171599_("antenna",
                CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-1.0F, -12.0F, -1.0F, 2.0F, 4.0F, 2.0F),
                PartPose.f_171404_);

        // Body: 6×8×4, hanging from the pivot.
        parts.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(-3.0F, 0.0F, -2.0F, 6.0F, 8.0F, 4.0F),
                PartPose.m_171419_(0.0F, 12.0F, 0.0F));

        // Arms: 3×8×3, hanging from just below the body's shoulders.
        parts.m_171599_("right_arm",
                CubeListBuilder.m_171558_().m_171514_(24, 24).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.m_171419_(-4.5F, 13.0F, 0.0F));
        // The arm pivots stand 4.5 units out from centre, just beyond the body's 3-unit
        // half-width, so the 3-wide arms clear it.
        parts.m_171599_("left_arm",
                CubeListBuilder.m_171558_().m_171514_(40, 24).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 8.0F, 3.0F),
                PartPose.m_171419_(4.5F, 13.0F, 0.0F));

        // Legs: 3×4×3, hanging from the bottom of the body.
        parts.m_171599_("right_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.m_171419_(-2.0F, 20.0F, 0.0F));
        // The legs hang from y=20, the bottom of the body (12 + 8). Each 4-tall leg reaches y=24,
        // the ground line.
        parts.m_171599_("left_leg",
                CubeListBuilder.m_171558_().m_171514_(16, 40).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.m_171419_(2.0F, 20.0F, 0.0F));

        // The texture is 64 by 64; every UV offset above has to fit within it.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(ForgottenRobot entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Head turns to where the robot looks.
        head.f_104204_ = netHeadYaw * 0.017453292F;
        // Degrees are turned into radians by multiplying by pi/180.
        head.f_104203_ = headPitch * 0.017453292F;

        // Limbs swing in opposition; they settle to neutral when it stands.
        float swing = Mth.m_14089_(limbSwing * 0.7F) * 1.2F * limbSwingAmount;
        // Limbs peak at 1.2 times limbSwingAmount radians; the arms swing half as far and against
        // the leg on their own side.
        rightLeg.f_104203_ = swing;
        leftLeg.f_104203_ = -swing;
        rightArm.f_104203_ = -swing * 0.5F;
        leftArm.f_104203_ = swing * 0.5F;

        // Idle arm drift in roll, up to ±0.05 rad, the two arms in antiphase.
        float drift = Mth.m_14031_(ageInTicks * 0.06F) * 0.05F;
        rightArm.f_104205_ = drift;
        leftArm.f_104205_ = -drift;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }
}
