// Stand-in of Minecraft 1.20.1: Frustum, plain: JOML frustum test around the box centre; no matrices = all visible.
package net.minecraft.client.renderer.culling;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final FrustumIntersection intersection;
    /**
     * Always zero; Minecraft's prepare sets them from the camera.
     */
    private double camX, camY, camZ;

    /** Plain: a frustum that sees everything. */
    public Frustum() {
        this.intersection = null;
    }

    public Frustum(Matrix4f frustum, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(frustum));
    }

    /** isVisible: the box centre, with a plain two-block margin, inside the view. */
    public boolean m_113029_(AABB box) {
        if (intersection == null) {
            return true;
        }
        Vec3 c = box.m_82399_();
        return intersection.testSphere((float) (c.f_82479_ - camX), (float) (c.f_82480_ - camY),
                (float) (c.f_82481_ - camZ), 2.0F);
    }
}
