// Stand-in of Minecraft 1.20.1 (Forge 47): GuiGraphics, plain: every draw call is recorded, nothing is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.ItemDecoratorHandler;

public class GuiGraphics {
    /**
     * Plain record of one draw: kind is fill, blit, text, tooltip, item or decoration; what is the texture, text,
     * lines or stack; x/y/w/h the area; colour the ARGB colour (or -1); pose the pose matrix at the time.
     */
    public record Draw(String kind, Object what, int x, int y, int w, int h, int colour, Matrix4f pose) {}

    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();
    private final int guiWidth;
    private final int guiHeight;

    public GuiGraphics() {
        this(320, 240);
    }

    /**
     * Minecraft and buffers are ignored; the size stays 320 by 240, not the window's scaled size.
     */
    public GuiGraphics(net.minecraft.client.Minecraft minecraft,
            net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers) {
        this(320, 240);
    }

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    private void add(String kind, Object what, int x, int y, int w, int h, int colour) {
        draws.add(new Draw(kind, what, x, y, w, h, colour, new Matrix4f(pose.m_85850_().m_252922_())));
    }

    /** Plain: every draw so far. */
    public List<Draw> draws() {
        return draws;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill(x0, y0, x1, y1, colour) */
    public void m_280509_(int x0, int y0, int x1, int y1, int colour) {
        int ax = Math.min(x0, x1), bx = Math.max(x0, x1);
        int ay = Math.min(y0, y1), by = Math.max(y0, y1);
        add("fill", null, ax, ay, bx - ax, by - ay, colour);
    }

    /** blit(texture, x, y, u, v, w, h) on a 256x256 sheet; the colour is the shader colour as ARGB. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) {
        float[] c = RenderSystem.getShaderColor();
        int argb = (int) (c[3] * 255F) << 24 | (int) (c[0] * 255F) << 16 | (int) (c[1] * 255F) << 8 | (int) (c[2] * 255F);
        add("blit", new Blit(texture, u, v), x, y, w, h, argb);
    }

    /** Plain: where a blit read its texture from. */
    public record Blit(ResourceLocation texture, int u, int v) {}

    /** drawString(font, component, x, y, colour, shadow): returns the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        int w = font.m_92852_(text);
        add("text", text, x, y, w, font.f_92710_, colour);
        return x + w + (shadow ? 1 : 0);
    }

    /** renderComponentTooltip(font, lines, x, y) */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        add("tooltip", List.copyOf(lines), x, y, 0, lines.size() * font.f_92710_, -1);
    }

    /** renderTooltip(font, lines, image, x, y); the image is a TooltipComponent, which the stand-in lacks. */
    public void m_280677_(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        m_280666_(font, lines, x, y);
    }

    /** renderTooltip(font, stack, x, y): the stack's hover name. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Hover name only; the real call shows the stack's full tooltip lines and image.
        m_280666_(font, List.of(stack.m_41786_()), x, y);
    }

    /** renderItem(stack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            add("item", stack, x, y, 16, 16, -1);
        }
    }

    /** renderItemDecorations(font, stack, x, y): Forge's item decorators run here. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        // Only Forge decorators run; the real call also draws the count, durability bar and
        // cooldown.
        for (IItemDecorator decorator : ItemDecoratorHandler.of(stack)) {
            if (decorator.render(this, font, stack, x, y)) {
                add("decoration", decorator, x, y, 16, 16, -1);
            }
        }
    }
}
