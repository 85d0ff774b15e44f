// Stand-in of Minecraft 1.20.1: BufferBuilder, plain: counts finished vertices and keeps the last one's position.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private double x, y, z;
    private int light;

    public BufferBuilder() {
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        return this;
    }
    /**
     * Colour, uv, overlay and normal are dropped here, unlike Minecraft, which writes them into
     * the buffer.
     */
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) {
        this.light = u | v << 16;
        return this;
    }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    @Override public void m_5752_() { vertices++; }

    public int vertexCount() { return vertices; }
}
