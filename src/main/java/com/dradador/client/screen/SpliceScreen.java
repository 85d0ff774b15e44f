package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.content.bowcraft.Fusion;
import com.dradador.content.menu.SpliceMenu;
import com.dradador.registry.ModBowcraft;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The view of the Splice Table.
 *
 * <p>A dashed thread runs from every filled ring slot into the crucible at the
 * hub. The crucible glow, its circling sparks and the progress dial all take
 * the current {@link Fusion}'s {@link Fusion#tint()} (a neutral grey when no
 * fusion matches). While a fusion matches, the parts stream inward towards the
 * crucible and, past 55% progress, the fusion's result grows in at the hub. A
 * status line sits below.</p>
 */
public class SpliceScreen extends AbstractContainerScreen<SpliceMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/splice_table.png");

    /** Crucible glow (u0, v0, size) on the sheet. */
    private static final int GLOW_U = 200, GLOW_V = 0, GLOW_SIZE = 48;

    /** The swirling spark sprite (u0, v0, size) on the sheet. */
    private static final int SPARK_U = 200, SPARK_V = 48, SPARK_SIZE = 8;

    /** Status line y, screen-relative. */
    private static final int STATUS_Y = 132;

    /** Speed factor of the item stream. */
    private static final float STREAM_SPEED = 1.9F;

    /** Elapsed partial ticks, driving the animations. */
    private float clock;

    public SpliceScreen(SpliceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 200;
        this.f_97727_ = 234;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.clock += partialTick;

        int left = this.f_97735_;
        int top = this.f_97736_;

        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, this.f_97727_);

        Fusion fusion = this.f_97732_.getFusion();
        int tint = fusion == null ? 0x6E6A5E : fusion.tint();
        float progress = fusion == null
                ? 0.0F
                : (float) this.f_97732_.getProgress() / this.f_97732_.getMaxProgress();

        this.threads(graphics, left, top, tint, fusion != null);
        this.crucible(graphics, left, top, tint, progress);
        if (fusion != null) {
            this.stream(graphics, left, top);
            this.result(graphics, left, top, fusion, progress);
        }
        this.status(graphics, left, top, fusion);
    }

    // --- the ring: a thread from every seated part into the crucible -------------------

    /** Strands from every filled ring slot into the hub, tinted while a fusion matches. */
    private void threads(GuiGraphics graphics, int left, int top, int tint, boolean live) {
        int hubX = left + 100;
        int hubY = top + 62;
        for (int slot = 0; slot < SpliceMenu.RING.length; slot++) {
            if (!this.f_97732_.f_38839_.get(slot).m_6657_()) {
                continue;
            }
            int fromX = left + SpliceMenu.RING[slot][0] + 8;
            int fromY = top + SpliceMenu.RING[slot][1] + 8;
            int alpha = live
                    ? (int) (0x96 + 0x46 * Mth.m_14031_(this.clock * 0.18F + slot * 0.7F))
                    : 0x3C;
            int colour = (alpha << 24) | (live ? tint : 0x8A8272);
            this.thread(graphics, fromX, fromY, hubX, hubY, colour, live);
        }
    }

    /**
     * A dashed strand between two points. Live strands use shorter dashes
     * that move with the clock; idle ones use longer, still dashes.
     */
    private void thread(GuiGraphics graphics, int x0, int y0, int x1, int y1, int colour, boolean live) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps == 0) {
            return;
        }
        int gap = live ? 1 : 2;
        int drift = live ? (int) (this.clock * 0.5F) : 0;
        // Both ends stay open (10 and 14 pixels) so the strand does not run under the items.
        for (int i = 10; i <= steps - 14; i++) {
            // The index is halved so dashes come in 2-pixel runs; a live strand skips one run in
            // two and an idle one skips one in three, and the drift slides the pattern along with
            // the clock.
            if (((i + drift) / 2) % (gap + 1) == 0) {
                continue;
            }
            float t = (float) i / steps;
            int x = Math.round(x0 + (x1 - x0) * t);
            int y = Math.round(y0 + (y1 - y0) * t);
            graphics.m_280509_(x, y, x + 1, y + 1, colour);
        }
    }

    // --- the crucible: the tinted glow, the sparks and the progress dial ----------------

    private void crucible(GuiGraphics graphics, int left, int top, int tint, float progress) {
        int cx = left + 100;
        int cy = top + 62;

        // The glow: the sheet's sprite multiplied by the tint, pulsing and
        // brighter as progress rises.
        float pulse = 0.5F + 0.5F * Mth.m_14031_(this.clock * 0.12F);
        float strength = 0.25F + 0.75F * progress;
        // Alpha reaches at most 0.6 at full progress with a full pulse, and 0.15 at rest.
        float alpha = (0.25F + 0.35F * pulse) * strength;
        RenderSystem.enableBlend();
        // The glow sprite is multiplied by the tint split into 0-1 channels.
        RenderSystem.setShaderColor(
                ((tint >> 16) & 0xFF) / 255.0F,
                ((tint >> 8) & 0xFF) / 255.0F,
                (tint & 0xFF) / 255.0F, alpha);
        graphics.m_280218_(TEXTURE, cx - GLOW_SIZE / 2, cy - GLOW_SIZE / 2,
                GLOW_U, GLOW_V, GLOW_SIZE, GLOW_SIZE);

        // The swirl: sparks circling the hub, faster as progress rises.
        int sparks = 6;
        for (int i = 0; i < sparks; i++) {
            float angle = this.clock * (0.02F + 0.05F * progress)
                    + i * (float) (Math.PI * 2) / sparks;
            int sx = cx + Math.round(Mth.m_14089_(angle) * 20) - SPARK_SIZE / 2;
            int sy = cy + Math.round(Mth.m_14031_(angle) * 16) - SPARK_SIZE / 2;
            RenderSystem.setShaderColor(
                    ((tint >> 16) & 0xFF) / 255.0F,
                    ((tint >> 8) & 0xFF) / 255.0F,
                    (tint & 0xFF) / 255.0F,
                    0.35F + 0.5F * strength);
            graphics.m_280218_(TEXTURE, sx, sy, SPARK_U, SPARK_V, SPARK_SIZE, SPARK_SIZE);
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // The dial: drawn pixel by pixel, lit in the tint up to the progress fraction.
        this.dial(graphics, cx, cy, tint, progress);
    }

    /** A ring of ticks filling clockwise with progress. */
    private void dial(GuiGraphics graphics, int cx, int cy, int tint, float progress) {
        int steps = 128;
        // With 128 ticks, progress 0.25 lights the first 32.
        int lit = Math.round(steps * progress);
        for (int i = 0; i < steps; i++) {
            // Starting at -pi/2 puts the first tick at the top, and with screen y pointing down
            // the ring fills clockwise.
            double angle = -Math.PI / 2 + i * Math.PI * 2 / steps;
            int x = cx + (int) Math.round(Math.cos(angle) * 33);
            int y = cy + (int) Math.round(Math.sin(angle) * 27);
            int colour = i < lit ? 0xFF000000 | tint : 0x33000000;
            graphics.m_280509_(x, y, x + 1, y + 1, colour);
        }
    }

    // --- the item stream: parts moving from the ring into the crucible ------------------

    /**
     * Every filled part drawn part-way to the crucible in a repeating cycle,
     * each slot offset in phase. The parts ease out towards the hub and shrink
     * as they go.
     *
     * <p>The stacks are the menu's real ring slots, so this animates exactly
     * what the table holds.</p>
     */
    private void stream(GuiGraphics graphics, int left, int top) {
        int hubX = left + 100;
        int hubY = top + 62;

        for (int slot = 0; slot < SpliceMenu.RING.length; slot++) {
            ItemStack stack = this.f_97732_.f_38839_.get(slot).m_7993_();
            if (stack.m_41619_()) {
                continue;
            }
            // Each slot is offset by an eighth of a cycle; the whole cycle repeats every
            // 1/(0.01*1.9), about 53 partial ticks.
            float cycle = (this.clock * 0.01F * STREAM_SPEED + slot / 8.0F) % 1.0F;
            // Ease-out: at cycle 0.5 the part is already 0.75 of the way in.
            float t = 1.0F - (1.0F - cycle) * (1.0F - cycle); // ease-out towards the hub
            int fromX = left + SpliceMenu.RING[slot][0] + 8;
            int fromY = top + SpliceMenu.RING[slot][1] + 8;
            float x = fromX + (hubX - fromX) * t;
            float y = fromY + (hubY - fromY) * t;
            // Parts shrink to 0.2 scale as they reach the hub.
            float scale = 1.0F - 0.8F * t;
            this.ghost(graphics, stack, x, y, scale);
        }
    }

    // --- the result: grown in at the hub once progress passes 55% -----------------------

    /**
     * The fusion's item, looked up through {@link ModBowcraft#fusion}, drawn at
     * the hub once progress passes 55% and growing until the work is done.
     */
    private void result(GuiGraphics graphics, int left, int top, Fusion fusion, float progress) {
        if (progress < 0.55F) {
            return;
        }
        // Maps progress 0.55..1 onto 0..1, so the result grows from scale 0.4 to 1.15.
        float t = Mth.m_14036_((progress - 0.55F) / 0.45F, 0.0F, 1.0F);
        // A fresh stack is built each frame from the fusion's registered item.
        ItemStack made = new ItemStack(ModBowcraft.fusion(fusion).get());
        this.ghost(graphics, made, left + 100, top + 62, 0.4F + 0.75F * t);
    }

    /** One stack, scaled about its centre over the table. */
    private void ghost(GuiGraphics graphics, ItemStack stack, float x, float y, float scale) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(x, y, 100.0F);
        pose.m_85841_(scale, scale, 1.0F);
        pose.m_252880_(-8.0F, -8.0F, 0.0F);
        graphics.m_280480_(stack, 0, 0);
        pose.m_85849_();
    }

    // --- the status line --------------------------------------------------------------

    private void status(GuiGraphics graphics, int left, int top, Fusion fusion) {
        Component line;
        int colour;
        if (fusion != null) {
            line = Component.m_237110_("gui.dradador.splice_table.making",
                    Component.m_237115_("item.dradador." + fusion.id()));
            colour = 0x9AE07A;
        } else if (this.f_97732_.filled() == 0) {
            line = Component.m_237115_("gui.dradador.splice_table.empty");
            colour = 0x8A8272;
        } else {
            line = Component.m_237115_("gui.dradador.splice_table.nothing");
            colour = 0xD08A6A;
        }
        graphics.m_280614_(this.f_96547_, line,
                left + (this.f_97726_ - this.f_96547_.m_92852_(line)) / 2, top + STATUS_Y, colour, false);
    }
}
