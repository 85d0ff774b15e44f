// Stand-in of Minecraft 1.20.1: ModelPart, plain: keeps pose, rotation, scale and visibility; render writes
// the transformed box corners into the consumer (nothing is drawn).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_; // x
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // xRot
    public float f_104204_; // yRot
    public float f_104205_; // zRot
    public float f_233553_ = 1.0F; // xScale
    public float f_233554_ = 1.0F; // yScale
    public float f_233555_ = 1.0F; // zScale
    public boolean f_104207_ = true;  // visible
    public boolean f_233556_;         // skipDraw
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** setInitialPose */
    public void m_233560_(PartPose pose) {
        this.initialPose = pose;
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        this.f_104200_ = pose.f_171405_;
        this.f_104201_ = pose.f_171406_;
        this.f_104202_ = pose.f_171407_;
        this.f_104203_ = pose.f_171408_;
        this.f_104204_ = pose.f_171409_;
        this.f_104205_ = pose.f_171410_;
        this.f_233553_ = 1.0F;
        this.f_233554_ = 1.0F;
        this.f_233555_ = 1.0F;
    }

    /** copyFrom */
    public void m_104315_(ModelPart other) {
        this.f_233553_ = other.f_233553_;
        this.f_233554_ = other.f_233554_;
        this.f_233555_ = other.f_233555_;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    /** Plain: the first part of that name below this one. */
    public Optional<ModelPart> findDescendant(String name) {
        ModelPart direct = children.get(name);
        if (direct != null) {
            return Optional.of(direct);
        }
        for (ModelPart child : children.values()) {
            Optional<ModelPart> found = child.findDescendant(name);
            if (found.isPresent()) {
                return found;
            }
        }
        return Optional.empty();
    }

    /** Plain: the named children. */
    public Map<String, ModelPart> children() {
        return children;
    }

    /** Plain: the boxes of this part. */
    public List<Cube> cubes() {
        return cubes;
    }

    /** render(pose, consumer, light, overlay, r, g, b, a) */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g,
            float b, float a) {
        if (!this.f_104207_ || (cubes.isEmpty() && children.isEmpty())) {
            return;
        }
        poseStack.m_85836_();
        this.m_104299_(poseStack);
        // A null consumer makes this stub skip the box vertices and still walk the children;
        // Minecraft's render has no null check and always compiles the boxes unless skipDraw is
        // set.
        if (!this.f_233556_ && consumer != null) {
            Matrix4f pose = poseStack.m_85850_().m_252922_();
            Matrix3f normal = poseStack.m_85850_().m_252943_();
            for (Cube cube : cubes) {
                cube.m_171332_(pose, normal, consumer, light, overlay, r, g, b, a);
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        }
        poseStack.m_85849_();
    }

    /** translateAndRotate: model units are 1/16 of a block. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(this.f_104200_ / 16.0F, this.f_104201_ / 16.0F, this.f_104202_ / 16.0F);
        if (this.f_104203_ != 0.0F || this.f_104204_ != 0.0F || this.f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(this.f_104205_, this.f_104204_, this.f_104203_));
        }
        if (this.f_233553_ != 1.0F || this.f_233554_ != 1.0F || this.f_233555_ != 1.0F) {
            poseStack.m_85841_(this.f_233553_, this.f_233554_, this.f_233555_);
        }
    }

    private void collect(List<ModelPart> into) {
        into.add(this);
        for (ModelPart child : children.values()) {
            child.collect(into);
        }
    }

    /** A box in model units. */
    public static class Cube {
        public final float f_104335_; // minX
        public final float f_104336_; // minY
        public final float f_104337_; // minZ
        public final float f_104338_; // maxX
        public final float f_104339_; // maxY
        public final float f_104340_; // maxZ

        /**
         * This stub box keeps only its two corners in model units, with no texture offset,
         * mirroring or textured polygons as Minecraft's box has.
         */
        public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
            this.f_104335_ = minX;
            this.f_104336_ = minY;
            this.f_104337_ = minZ;
            this.f_104338_ = maxX;
            this.f_104339_ = maxY;
            this.f_104340_ = maxZ;
        }

        /** compile: six faces of four vertices, each corner transformed by the pose. */
        public void m_171332_(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int light, int overlay,
                float r, float g, float b, float a) {
            float x0 = f_104335_ / 16.0F, y0 = f_104336_ / 16.0F, z0 = f_104337_ / 16.0F;
            float x1 = f_104338_ / 16.0F, y1 = f_104339_ / 16.0F, z1 = f_104340_ / 16.0F;
            float[][][] faces = {
                {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0, -1, 0}},
                {{x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {x0, y1, z0}, {0, 1, 0}},
                {{x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {0, 0, -1}},
                {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0, 0, 1}},
                {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1, 0, 0}},
                {{x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {1, 0, 0}},
            };
            for (float[][] face : faces) {
                float[] n = face[4];
                for (int i = 0; i < 4; i++) {
                    float[] c = face[i];
                    // Texture coordinates here are fixed at 0 or 1 per quad corner, while
                    // Minecraft takes them from the box's texture offset and the texture size.
                    consumer.m_252986_(pose, c[0], c[1], c[2]).m_85950_(r, g, b, a)
                            .m_7421_(i == 1 || i == 2 ? 1.0F : 0.0F, i >= 2 ? 1.0F : 0.0F)
                            .m_86008_(overlay).m_85969_(light).m_252939_(normal, n[0], n[1], n[2]).m_5752_();
                }
            }
        }
    }
}
