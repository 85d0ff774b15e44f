// Stand-in of Minecraft 1.20.1: ItemRenderer, plain: remembers what it was asked to draw.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Plain record of one item draw: the stack, context, light and the pose matrix at the time. */
    public record Drawn(ItemStack stack, ItemDisplayContext context, int light, int overlay, Matrix4f pose, int seed) {}

    private final List<Drawn> drawn = new ArrayList<>();

    public ItemRenderer() {
    }

    /** renderStatic(stack, context, light, overlay, pose, buffers, level, seed) */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, Level level, int seed) {
        if (!stack.m_41619_()) {
            drawn.add(new Drawn(stack, context, light, overlay, new Matrix4f(pose.m_85850_().m_252922_()), seed));
        }
    }

    /** Plain: every item drawn so far. */
    public List<Drawn> drawn() {
        return drawn;
    }
}
