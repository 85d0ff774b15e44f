// Stand-in of Minecraft 1.20.1: VertexConsumer, plain.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex(x, y, z) */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color(r, g, b, a) as 0..255 ints */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords(u, v) */
    VertexConsumer m_7122_(int u, int v);

    /** uv2(u, v): packed light */
    VertexConsumer m_7120_(int u, int v);

    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex */
    void m_5752_();

    /** color(float...) */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255F), (int) (g * 255F), (int) (b * 255F), (int) (a * 255F));
    }

    /** uv2(int packed) */
    default VertexConsumer m_85969_(int packed) {
        return m_7120_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** overlayCoords(int packed) */
    default VertexConsumer m_86008_(int packed) {
        return m_7122_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** vertex(Matrix4f, x, y, z) */
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        Vector4f v = m.transform(new Vector4f(x, y, z, 1F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    /** normal(Matrix3f, x, y, z) */
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) {
        Vector3f v = m.transform(new Vector3f(x, y, z));
        return m_5601_(v.x(), v.y(), v.z());
    }
}
