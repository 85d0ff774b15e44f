// Stand-in of Minecraft 1.20.1: EntityRenderDispatcher, plain: the renderers per entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher() {
    }

    /** Plain: sets the renderer of a type (what the resource reload does from the registered providers). */
    public void setRenderer(EntityType<?> type, EntityRenderer<?> renderer) {
        renderers.put(type, renderer);
    }

    /** Plain: every renderer, per type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: the entity's renderer at the given offset; false when it has none. */
    public <E extends Entity> boolean render(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) {
            return false;
        }
        // No shadow, fire or hitbox is drawn here, unlike Minecraft's render.
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
        return true;
    }
}
