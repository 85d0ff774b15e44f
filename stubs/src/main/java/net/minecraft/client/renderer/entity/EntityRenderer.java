// Stand-in of Minecraft 1.20.1 (Forge 47): EntityRenderer, plain: keeps what a render computes, draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected float f_114477_;        // shadowRadius

    /** Plain: the name tag last drawn by this renderer, or null. */
    public Component lastNameTag;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.font = context.m_174028_();
    }

    /** shouldRender */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Camera coordinates are ignored here; Minecraft first asks the entity's shouldRender and
        // noCulling, and culls a slightly different box.
        return frustum.m_113029_(entity.m_20191_().m_82400_(0.5D));
    }

    /** render: the base pass only decides the name tag, through Forge's RenderNameTagEvent. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
            int packedLight) {
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), this, poseStack, buffers,
                packedLight, partialTick);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY
                && (event.getResult() == Event.Result.ALLOW || this.m_6512_(entity))) {
            this.m_7649_(entity, event.getContent(), poseStack, buffers, packedLight);
        }
    }

    /** shouldShowName */
    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** renderNameTag: plain, remembers the tag instead of drawing it. */
    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        this.lastNameTag = name;
    }

    /** Plain: the shadow radius a renderer has set. */
    public float shadowRadius() {
        return f_114477_;
    }
}
