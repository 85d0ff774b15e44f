/*
 * Draws the bench screen each frame from values read off the menu: loaded(), beats(), capacity(),
 * building(), progress(), canBuild(i), cost(i) and preview(i). The background pass blits the panel
 * texture, then the enlarged heart, the trace with its readout, one tile per entry of
 * Heart.PIECES, and the status line. The full render adds the hover tooltip after super's pass. A
 * single clock field, advanced in the background pass, drives both the heart pulse and the trace
 * scroll. A left click on a tile that canBuild allows is passed to m_105208_ with that tile's
 * index, and a sound plays.
 */
package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.dradador.content.menu.VatarlsBenchMenu;
import com.dradador.content.vatarls.Heart;

import java.util.List;
import java.util.Optional;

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
 * Vatarl's Bench GUI. Draws the loaded heart scaled by a pulse, a scrolling
 * trace showing how much of the heart's capacity is filled with beats, one
 * button per heart piece with its cost and build progress, and a status line.
 */
public class VatarlsBenchScreen extends AbstractContainerScreen<VatarlsBenchMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/vatarls_bench.png");

    /**
     * Colours are kept without an alpha byte; fills OR them with 0xFF000000 to make them opaque.
     */
    private static final int LIVE = 0x00E0384A;
    private static final int LIVE_HI = 0x00FF8A96;
    private static final int DEAD = 0x0040383A;
    private static final int PANEL = 0x001A1416;

    /** Pixel offsets of the trace above its centreline, repeated along the lit part. */
    private static final int[] BEAT = {0, 0, 0, 1, 1, 2, 1, 0, 0, -1, 6, -3, 0, 0, 1, 2, 2, 1, 1, 0, 0, 0, 0, 0};

    /**
     * Grows by partialTick on each background draw and is never reset while the screen is open;
     * pulse() and trace() take their phases from it with modulo, so only its fractional position
     * within each cycle matters.
     */
    private float clock;

    public VatarlsBenchScreen(VatarlsBenchMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 216;
        this.f_97727_ = 236;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // f_97728_ becomes half of what is left of f_97726_ after the measured width of f_96539_;
        // a 100-pixel width gives (216 - 100) / 2 = 58.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mx, my, partialTick);
        tips(graphics, mx, my);
        this.m_280072_(graphics, mx, my);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mx, int my) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        clock += partialTick;
        int x = this.f_97735_, y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        bigHeart(graphics, x, y);
        trace(graphics, x, y);
        buttons(graphics, x, y, mx, my);
        status(graphics, x, y);
    }

    /** Fraction of the heart's capacity filled with beats; 0 when nothing is loaded. */
    private float charge() {
        // Beats over capacity, clamped to [0,1], so an overfilled heart reads 1 and never lights
        // more than the whole trace.
        return this.f_97732_.loaded()
                ? Mth.m_14036_((float) this.f_97732_.beats() / (float) this.f_97732_.capacity(), 0f, 1f)
                : 0f;
    }

    /** Pulse period in clock units; grows longer as the charge rises. */
    private float period() {
        // At charge 0 the period is 12, at full charge 28; charge 0.5 gives 20.
        return 12f + charge() * 16f;
    }

    /** Pulse in [0,1]: peaks at the start of each period and fades out over its first third. */
    private float pulse() {
        if (!this.f_97732_.loaded()) return 0f;
        // Example: period 20 and clock 25 give phase 0.25, so the pulse is 1 - 0.75 = 0.25; from
        // phase 1/3 to the end of the period it stays 0.
        float phase = (clock % period()) / period();
        return Mth.m_14036_(1f - phase * 3f, 0f, 1f);
    }

    /** The loaded heart, enlarged and swelling with the pulse. */
    private void bigHeart(GuiGraphics graphics, int x, int y) {
        ItemStack held = this.f_97732_.f_38839_.get(0).m_7993_();
        if (held.m_41619_()) return;
        float p = pulse();
        // Scale runs from 2.4 at rest to 2.85 at the peak; a pulse of 0.25 gives 2.5125.
        float scale = 2.4f + 0.45f * p;
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // Moves to the heart slot's centre (its corner plus 8), scales there, then steps back 8 in
        // scaled units so the 16-pixel item grows around that centre rather than from its corner;
        // push and pop keep the transform from reaching later drawing.
        pose.m_252880_(x + VatarlsBenchMenu.SLOT_HEART_X + 8, y + VatarlsBenchMenu.SLOT_HEART_Y + 8, 0);
        pose.m_85841_(scale, scale, 1f);
        pose.m_252880_(-8f, -8f, 0);
        graphics.m_280480_(held, 0, 0); // item only, no count or decorations
        pose.m_85849_();
    }

    /** The trace: the charged part scrolls the beat pattern in the live colour,
     *  the rest stays a flat line in the dead colour. Below it the beat readout. */
    private void trace(GuiGraphics graphics, int x, int y) {
        final int left = x + VatarlsBenchMenu.TRACE_X, top = y + VatarlsBenchMenu.TRACE_Y;
        final int width = VatarlsBenchMenu.TRACE_WIDTH, height = VatarlsBenchMenu.TRACE_HEIGHT;
        final int mid = top + height / 2;
        graphics.m_280509_(left - 1, top - 1, left + width + 1, top + height + 1, 0xFF1A1416);

        float capacity = this.f_97732_.loaded()
                ? Mth.m_14036_((float) this.f_97732_.beats() / (float) this.f_97732_.capacity(), 0f, 1f)
                : 0f;
        // Columns before lit get the live colour and the beat pattern; width 100 at 37% charge
        // lights 37 columns.
        int lit = Math.round(width * capacity);
        float scroll = clock * 1.4f;

        for (int px = 0; px < width; px++) {
            boolean litColumn = px < lit;
            int colour = 0xFF000000 | (litColumn ? LIVE : DEAD);
            int offset = 0;
            if (litColumn) {
                // floorMod keeps the index within 0..BEAT.length-1; with 24 entries, column 5 at
                // scroll 20 reads BEAT[25 mod 24] = BEAT[1].
                int phase = Math.floorMod(Math.round(px + scroll), BEAT.length);
                offset = BEAT[phase];
            }
            // Each column is a one-pixel-wide bar from the centreline to the offset, since screen
            // y grows downward: 0 gives one pixel at mid, 6 fills mid-6 through mid above it, and
            // -3 fills mid through mid+3 below it.
            int barTop = offset <= 0 ? mid - offset : mid;
            int bottom = offset <= 0 ? mid : mid - offset;
            graphics.m_280509_(left + px, Math.min(barTop, bottom), left + px + 1, Math.max(barTop, bottom) + 1, colour);
        }
        // bright marker at the end of the charged part
        if (lit > 0 && lit < width) graphics.m_280509_(left + lit, top, left + lit + 1, top + height, 0xFFFF8A96);

        Component readout = this.f_97732_.loaded()
                ? Component.m_237110_("gui.dradador.vatarls_bench.beats",
                this.f_97732_.beats(), this.f_97732_.capacity(), this.f_97732_.tact())
                : Component.m_237115_("gui.dradador.vatarls_bench.empty");
        graphics.m_280614_(this.f_96547_, readout, x + (this.f_97726_ - this.f_96547_.m_92852_(readout)) / 2,
                top + height + 3, this.f_97732_.loaded() ? 0x00E0A8AE : 0x006A5A5C, false);
    }

    private void buttons(GuiGraphics graphics, int x, int y, int mx, int my) {
        for (int i = 0; i < Heart.PIECES.length; i++) {
            int bx = x + VatarlsBenchMenu.BUTTON_X[i];
            int by = y + 82;
            boolean can = this.f_97732_.canBuild(i);
            boolean hover = overButton(i, mx, my);
            boolean building = this.f_97732_.building() == i;

            // The piece being built always gets the bright border, a buildable piece is bright
            // only under the mouse, and any other piece gets the dead colour.
            int border = building ? LIVE_HI : (can ? (hover ? LIVE_HI : LIVE) : DEAD);
            graphics.m_280509_(bx, by, bx + 46, by + 38, 0xFF000000 | PANEL);
            frame(graphics, bx, by, 46, 38, 0xFF000000 | border);

            if (building) {
                // Fill height is progress/120 of the 36 inner rows, rising from the inner bottom
                // edge; progress 60 gives 18 rows.
                float done = this.f_97732_.progress() / 120.0F;
                int fill = Math.round(36.0F * done);
                graphics.m_280509_(bx + 1, by + 38 - 1 - fill,
                        bx + 46 - 1, by + 38 - 1, 0x60E0384A);
            }

            ItemStack icon = this.f_97732_.preview(i);
            graphics.m_280480_(icon, bx + 46 / 2 - 8, by + 3);

            Component cost = Component.m_237113_(String.valueOf(this.f_97732_.cost(i)));
            int colour = can || building ? 0x00F0C8CE : 0x006A5A5C;
            graphics.m_280614_(this.f_96547_, cost, bx + (46 - this.f_96547_.m_92852_(cost)) / 2,
                    by + 38 - 11, colour, false);
        }
    }

    private void frame(GuiGraphics graphics, int x, int y, int w, int h, int colour) {
        graphics.m_280509_(x, y, x + w, y + 1, colour);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, colour);
        graphics.m_280509_(x, y, x + 1, y + h, colour);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, colour);
    }

    private boolean overButton(int i, int mx, int my) {
        int bx = this.f_97735_ + VatarlsBenchMenu.BUTTON_X[i];
        int by = this.f_97736_ + 82;
        return mx >= bx && mx < bx + 46 && my >= by && my < by + 38;
    }

    private void tips(GuiGraphics graphics, int mx, int my) {
        for (int i = 0; i < Heart.PIECES.length; i++) {
            if (overButton(i, mx, my)) {
                ItemStack preview = this.f_97732_.preview(i);
                graphics.m_280677_(this.f_96547_, List.of(preview.m_41786_(),
                        Component.m_237110_("gui.dradador.vatarls_bench.cost", this.f_97732_.cost(i))),
                        Optional.empty(), mx, my);
                return;
            }
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (button == 0) {
            for (int i = 0; i < Heart.PIECES.length; i++) {
                // Only a left click on a tile that canBuild allows is handled here; other clicks
                // go to super.
                if (overButton(i, (int) mx, (int) my) && this.f_97732_.canBuild(i)) {
                    if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, i);
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                    }
                    // Returns true even when f_96541_ or its f_91072_ is null, so the click is
                    // consumed and nothing is sent.
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /** Status line below the buttons. */
    private void status(GuiGraphics graphics, int x, int y) {
        Component line;
        int colour;
        // A non-negative building() is taken as a piece index, as buttons compares it with i, and
        // it wins over the loaded check.
        if (this.f_97732_.building() >= 0) {
            line = Component.m_237115_("gui.dradador.vatarls_bench.building");
            colour = 0x00F0A0A8;
        } else if (!this.f_97732_.loaded()) {
            line = Component.m_237115_("gui.dradador.vatarls_bench.socket");
            colour = 0x006A5A5C;
        } else {
            line = Component.m_237115_("gui.dradador.vatarls_bench.ready");
            colour = 0x00C8A0A6;
        }
        graphics.m_280614_(this.f_96547_, line, x + (this.f_97726_ - this.f_96547_.m_92852_(line)) / 2, y + 140, colour, false);
    }
}
