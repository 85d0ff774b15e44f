// Stand-in of Minecraft 1.20.1: MultiBufferSource, plain.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Plain: a buffer per render type that counts what was written into it. */
    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;
        protected final Map<RenderType, BufferBuilder> f_109905_;

        public BufferSource() {
            this(new BufferBuilder(), new LinkedHashMap<>());
        }

        protected BufferSource(BufferBuilder fallback, Map<RenderType, BufferBuilder> fixed) {
            this.f_109904_ = fallback;
            this.f_109905_ = fixed;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Every type gets its own buffer; Minecraft shares the fallback among non-fixed types.
            return f_109905_.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** Plain: the buffers written so far, per render type. */
        public Map<RenderType, BufferBuilder> buffers() {
            return f_109905_;
        }

        /** Plain: vertices written into the given type's buffer. */
        public int vertexCount(RenderType type) {
            BufferBuilder b = f_109905_.get(type);
            return b == null ? 0 : b.vertexCount();
        }
    }
}
