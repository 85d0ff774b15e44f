package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.menu.BowyerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The view of the Bowyer Bench.
 *
 * <p>A dashed thread runs from every filled component slot (see
 * {@link BowyerMenu#BENCH}) to a glowing jig at the hub. While a recipe matches,
 * the parts are drawn part-way towards the hub and the finished piece grows
 * there during a build; a progress bar sits under the jig, with the build
 * button and a status line below.</p>
 */
public class BowyerScreen extends AbstractContainerScreen<BowyerMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/bowyer_bench.png");

    /** Hub glow (u0, v0, size) on the sheet. */
    private static final int GLOW_U = 200, GLOW_V = 0, GLOW_SIZE = 48;

    /** Build button strip on the sheet (u0, v0, step). */
    private static final int BUTTON_U = 200, BUTTON_V = 48, BUTTON_V_STEP = 18;

    /** Status line y, screen-relative. */
    private static final int STATUS_Y = 132;

    /** Thread colours with and without a matching recipe. */
    private static final int LIVE = 0xC89A5A, DEAD = 0x8A8272;

    /** Elapsed partial ticks, driving the animations. */
    private float clock;

    public BowyerScreen(BowyerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 200;
        this.f_97727_ = 234;
        // The inventory label sits 94 pixels above the bottom edge, matching the player inventory
        // block.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the title over the panel width.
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

        Bowcraft.Recipe recipe = this.f_97732_.getRecipe();
        boolean building = this.f_97732_.isBuilding();
        // Progress is only read while building, so an idle bench shows an empty bar; the division
        // assumes getMaxProgress is not zero while a build runs.
        float progress = building
                ? (float) this.f_97732_.getProgress() / this.f_97732_.getMaxProgress()
                : 0.0F;

        this.threads(graphics, left, top, recipe != null);
        this.jig(graphics, left, top, recipe != null, progress);
        if (recipe != null) {
            this.assembly(graphics, left, top, building, progress);
        }
        this.button(graphics, left, top, mouseX, mouseY);
        this.status(graphics, left, top, recipe, building);
    }

    // --- the ring: threads from each seated part to the hub ---------------------------

    /** A thread from every filled component slot to the hub. */
    private void threads(GuiGraphics graphics, int left, int top, boolean live) {
        int hubX = left + 100;
        int hubY = top + 66;
        for (int slot = 0; slot < BowyerMenu.BENCH.length; slot++) {
            if (!this.f_97732_.f_38839_.get(slot).m_6657_()) {
                continue;
            }
            int fromX = left + BowyerMenu.BENCH[slot][0] + 8;
            int fromY = top + BowyerMenu.BENCH[slot][1] + 8;
            // Alive threads pulse to the machine's clock; dead ones sit cold.
            int alpha = live
                    ? (int) (0x8C + 0x3C * Mth.m_14031_(this.clock * 0.16F + slot))
                    : 0x37;
            // The alpha goes in the top byte and the RGB colour in the low three bytes; live alpha
            // swings between 0x50 and 0xC8 because the sine runs from -1 to 1.
            int colour = (alpha << 24) | (live ? LIVE : DEAD);
            this.thread(graphics, fromX, fromY, hubX, hubY, colour);
        }
    }

    /** A dashed straight strand between two points. */
    private void thread(GuiGraphics graphics, int x0, int y0, int x1, int y1, int colour) {
        // The step count is the longer axis, so a diagonal strand still places one dot per pixel
        // along it; equal end points return early to avoid dividing by zero.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps == 0) {
            return;
        }
        // Leave both ends open so the thread does not run under the item faces.
        for (int i = 11; i <= steps - 16; i += 2) {
            float t = (float) i / steps;
            int x = Math.round(x0 + (x1 - x0) * t);
            int y = Math.round(y0 + (y1 - y0) * t);
            graphics.m_280509_(x, y, x + 1, y + 1, colour);
        }
    }

    // --- the jig: the glow at the hub and the progress bar under it ---------------------

    private void jig(GuiGraphics graphics, int left, int top, boolean live, float progress) {
        int cx = left + 100;
        int cy = top + 66;

        // The glow alpha can fall below 0 or rise above 1 (for example 0.20 + 0.50 + 0.05 = 0.75
        // at most, or -0.05 + 0.08 at rest), so it is clamped before use.
        float alpha = (live ? 0.20F : 0.08F) + 0.50F * progress
                + 0.05F * Mth.m_14031_(this.clock * 0.10F);
        RenderSystem.enableBlend();
        // These are the LIVE colour 0xC89A5A written as 0-1 channels (0xC8/255 = 0.784...).
        RenderSystem.setShaderColor(0.78431374F, 0.6039216F, 0.3529412F, Mth.m_14036_(alpha, 0.0F, 1.0F));
        graphics.m_280218_(TEXTURE, cx - GLOW_SIZE / 2, cy - GLOW_SIZE / 2,
                GLOW_U, GLOW_V, GLOW_SIZE, GLOW_SIZE);
        // The shader colour and blend are global state, so they are reset before anything else is
        // drawn.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // The build progress bar, on a dark backing.
        int barX = cx - 30;
        int barY = cy + 28;
        graphics.m_280509_(barX - 1, barY - 1, barX + 61, barY + 4, 0x66000000);
        // The bar is 60 pixels wide; at progress 0.5 it fills 30.
        int filled = Math.round(60 * progress);
        if (filled > 0) {
            graphics.m_280509_(barX, barY, barX + filled, barY + 3, 0xFFC89A5A);
            graphics.m_280509_(barX, barY, barX + filled, barY + 1, 0xFFF0DCA0);
        }
    }

    // --- the assembly: parts gathering to the hub, the scaled piece growing out ---------

    /**
     * Every filled part drawn between its slot and the hub. A running build
     * moves the parts in one after another; an idle bench only nudges them a
     * little way off their slots.
     *
     * <p>The stacks are the actual menu slots, so this is always exactly in
     * step with what the bench holds.</p>
     */
    private void assembly(GuiGraphics graphics, int left, int top, boolean building, float progress) {
        int hubX = left + 100;
        int hubY = top + 66;
        int parts = BowyerMenu.BENCH.length;

        for (int slot = 0; slot < parts; slot++) {
            ItemStack stack = this.f_97732_.f_38839_.get(slot).m_7993_();
            if (stack.m_41619_()) {
                continue;
            }
            float anchored;
            if (building) {
                // Each part starts its move at its own slot in the sequence, so
                // they are seen taking their place rather than all snapping at once.
                float window = 1.0F / parts;
                // Each slot gets an equal slice of the progress; with 4 parts, slot 2 moves only
                // while progress runs from 0.5 to 0.75 and is held at 0 before and at 1 after.
                anchored = Mth.m_14036_((progress - slot * window) / window, 0.0F, 1.0F);
                // Smoothstep: eases each part in and out, so 0 stays 0, 1 stays 1 and 0.5 stays
                // 0.5.
                anchored = anchored * anchored * (3.0F - 2.0F * anchored);
            } else {
                // At rest the parts sit slightly off their slots, drifting gently.
                anchored = 0.10F + 0.05F * Mth.m_14031_(this.clock * 0.08F + slot);
            }
            // Parts that have not yet started to move are left out; drawing them would only
            // overlap the vanilla item already in the slot.
            if (anchored <= 0.001F) {
                continue;
            }
            // (x, y) interpolated from the slot to the hub.
            int fromX = left + BowyerMenu.BENCH[slot][0] + 8;
            int fromY = top + BowyerMenu.BENCH[slot][1] + 8;
            float px = fromX + (hubX - fromX) * anchored;
            float py = fromY + (hubY - fromY) * anchored;
            this.ghost(graphics, stack, px, py, 1.0F - 0.45F * anchored);
        }

        // The finished piece at the hub, growing as the build completes.
        ItemStack made = this.f_97732_.getPreview();
        if (!made.m_41619_()) {
            float grow = building ? 0.35F + 0.85F * progress : 0.85F;
            this.ghost(graphics, made, hubX, hubY, grow);
        }
    }

    /** One stack, scaled ({@code scale}) about its centre at (x, y). */
    private void ghost(GuiGraphics graphics, ItemStack stack, float x, float y, float scale) {
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // The z of 100 lifts the ghost above the background; scaling happens about (x, y) because
        // the -8 shift comes after it, centring the 16-pixel item.
        pose.m_252880_(x, y, 100.0F);
        pose.m_85841_(scale, scale, 1.0F);
        pose.m_252880_(-8.0F, -8.0F, 0.0F);
        graphics.m_280480_(stack, 0, 0);
        pose.m_85849_();
    }

    // --- the build button ----------------------------------------------------------

    private void button(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {
        int x = left + 62;
        int y = top + 110;
        boolean ready = this.f_97732_.canBuild();
        // The button sheet rows are disabled (0), ready (1) and hovered (2), each BUTTON_V_STEP
        // pixels below the last.
        int row = !ready ? 0 : this.isOverButton(mouseX, mouseY) ? 2 : 1;
        graphics.m_280218_(TEXTURE, x, y, BUTTON_U, BUTTON_V + row * BUTTON_V_STEP,
                24, 18);
    }

    private boolean isOverButton(int mouseX, int mouseY) {
        int x = this.f_97735_ + 62;
        int y = this.f_97736_ + 110;
        return mouseX >= x && mouseX < x + 24
                && mouseY >= y && mouseY < y + 18;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The same ready check as the drawing is made here, so a click on a greyed button falls
        // through to the normal container handling.
        if (button == 0 && this.f_97732_.canBuild() && this.isOverButton((int) mouseX, (int) mouseY)) {
            // Id 0 is the menu's build button; only a left click starts a build.
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                this.f_96541_.m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // --- the status line --------------------------------------------------------------

    private void status(GuiGraphics graphics, int left, int top, Bowcraft.Recipe recipe, boolean building) {
        Component line;
        int colour;
        if (building) {
            line = Component.m_237115_("gui.dradador.bowyer_bench.building");
            colour = 0xE0C88A;
        } else if (recipe != null) {
            line = Component.m_237110_("gui.dradador.bowyer_bench.ready",
                    Component.m_237115_("item.dradador." + recipe.output()));
            colour = 0x9AE07A;
        } else {
            line = Component.m_237115_("gui.dradador.bowyer_bench.nothing");
            colour = 0x8A8272;
        }
        graphics.m_280614_(this.f_96547_, line,
                left + (this.f_97726_ - this.f_96547_.m_92852_(line)) / 2, top + STATUS_Y, colour, false);
    }
}
