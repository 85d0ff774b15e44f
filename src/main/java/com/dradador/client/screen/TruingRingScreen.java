/*
 * Draws the truing ring panel and its animations from the menu's stage, socket contents, fault
 * flags, armed flag and progress, and turns left clicks on the seal into a menu button press. Each
 * background pass first advances the animation phase and recomputes riteColour from the likely
 * rite; the spoke, arc and mote helpers read these, so they must run after that update. Layers go
 * bottom to top: base panel, lit overlay, sockets, spokes, progress arc and motes, seal, settling
 * glow. Fades go through blitAlpha, which sets the global shader colour and restores it after each
 * blit.
 */
package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dradador.content.block.entity.TruingRingBlockEntity;
import com.dradador.content.menu.TruingRingMenu;
import com.dradador.content.rite.Rite;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Truing Ring GUI, drawn differently for each stage of the menu.
 *
 * <p>Idle: filled sockets are lit and dotted spokes run from them toward the central seal; when
 * the menu is armed the panel and seal pulse, and clicking the seal starts the rite.
 *
 * <p>Aligning (stage 1): the spokes reach further with progress, a ring of dots around the seal
 * shows the progress, and motes travel along each spoke toward the seal.
 *
 * <p>Done (stage 2): a pulsing golden glow is drawn over the settling area.
 *
 * <p>Faulted sockets get a pulsing red frame. Hovering the seal shows a tooltip explaining the
 * current state.
 */
public class TruingRingScreen extends AbstractContainerScreen<TruingRingMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/truing_ring.png");
    private static final ResourceLocation LIT =
            new ResourceLocation("dradador", "textures/gui/truing_ring_lit.png");

    private static final int SEAL_X = 60;
    private static final int SEAL_Y = 38;
    private static final int SEAL_SIZE = 56;

    /**
     * The progress ring sits 34 pixels from the centre and is split into 96 dots, 3.75 degrees
     * apart.
     */
    private static final int ARC_RADIUS = 34;
    private static final int ARC_POINTS = 96;

    /**
     * Phase for every pulse and mote, accumulated on each background pass and fed to sine or taken
     * modulo 1.
     */
    private float animation;
    /**
     * Colour of spokes, arc and motes; 0xC8A34A when no rite is likely.
     */
    private int riteColour = 0xC8A34A;

    public TruingRingScreen(TruingRingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = TruingRingMenu.PANEL_WIDTH;
        this.f_97727_ = TruingRingMenu.PANEL_HEIGHT;
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
        // The seal tooltip is drawn only while f_97734_ is null, and last in the frame so it sits
        // on top.
        if (f_97734_ == null && isOverSeal(mouseX, mouseY)) {
            g.m_280666_(f_96547_, sealTooltip(), mouseX, mouseY);
        }
    }

    /** Draws the panel, its overlays and the stage effects behind the slots. */
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int top = this.f_97736_;
        int stage = f_97732_.getStage();
        // While aligning the phase advances almost three times faster, 1.4 against 0.5 per unit of
        // partialTick.
        animation += partialTick * (stage == TruingRingBlockEntity.STAGE_ALIGNING ? 1.4f : 0.5f);

        Rite likely = f_97732_.likelyRite();
        riteColour = likely == null ? 0xC8A34A : likely.colour();

        g.m_280218_(TEXTURE, x, top, 0, 0, this.f_97726_, this.f_97727_);

        // A 0..1 fraction only while aligning, and 0 in every other stage.
        float progress = stage == TruingRingBlockEntity.STAGE_ALIGNING
                ? (float) f_97732_.getProgress() / f_97732_.getMaxProgress() : 0f;
        float pulse = (Mth.m_14031_(animation * 0.16f) + 1f) * 0.5f;

        drawLitPanel(g, x, top, stage, progress, pulse);
        drawSockets(g, x, top, pulse);
        drawSpokes(g, x, top, stage, progress);
        if (stage == TruingRingBlockEntity.STAGE_ALIGNING) {
            drawProgressArc(g, x, top, progress);
            drawTravellingLight(g, x, top, progress);
        }
        drawSeal(g, x, top, stage, progress, pulse, mouseX, mouseY);
        if (stage == TruingRingBlockEntity.STAGE_SETTLED) {
            drawSettling(g, x, top);
        }
    }

    // ----- panel and sockets -----------------------------------------------------------------

    /** Fades the lit overlay over the whole panel, depending on stage. */
    private void drawLitPanel(GuiGraphics g, int x, int top, int stage, float progress, float pulse) {
        float alpha = switch (stage) {
            // Example: at progress 0.5 with pulse 1 the overlay alpha is 0.35 + 0.275 + 0.1 =
            // 0.725.
            case TruingRingBlockEntity.STAGE_ALIGNING -> 0.35f + 0.55f * progress + 0.1f * pulse;
            case TruingRingBlockEntity.STAGE_SETTLED -> 0.85f + 0.15f * pulse;
            // Idle and not armed gives alpha 0, so nothing is blitted.
            default -> f_97732_.isArmed() ? 0.28f + 0.2f * pulse : 0f;
        };
        if (alpha <= 0f) {
            return;
        }
        blitAlpha(g, LIT, x, top, 0, 0, this.f_97726_, this.f_97727_, alpha);
    }

    /** Each filled socket gets a patch of the lit texture; a faulted one gets a pulsing red frame. */
    private void drawSockets(GuiGraphics g, int x, int top, float pulse) {
        for (int i = 0; i < 9; i++) {
            int cx = TruingRingMenu.RING_X[i];
            int cy = TruingRingMenu.RING_Y[i];
            boolean fitted = !f_97732_.socketItem(i).m_41619_();
            boolean faulted = f_97732_.isFaulted(i);
            // A fault takes precedence, so a faulted socket never gets the lit patch even when
            // filled.
            if (faulted) {
                int alpha = (int) (110f + 120f * pulse) << 24;
                // The frame is 20 pixels square, starting 2 pixels up and left of the socket
                // position, with alpha between 110 and 230.
                drawFrame(g, x + cx - 2, top + cy - 2, 20, 20, alpha | 0xD03A38);
            } else if (fitted) {
                float warm = 0.55f + 0.3f * pulse;
                // Source and destination offsets match, so the patch shows the same 18 by 18 area
                // of the lit texture that lies over the socket.
                blitAlpha(g, LIT, x + cx - 1, top + cy - 1, cx - 1, cy - 1, 18, 18, warm);
            }
        }
    }

    private static void drawFrame(GuiGraphics g, int fx, int fy, int w, int h, int rgb) {
        // Top and bottom edges span the full width while the sides stop one pixel short at each
        // end, so no corner pixel is filled twice and translucent corners match the edges.
        g.m_280509_(fx, fy, fx + w, fy + 1, rgb);
        g.m_280509_(fx, fy + h - 1, fx + w, fy + h, rgb);
        g.m_280509_(fx, fy + 1, fx + 1, fy + h - 1, rgb);
        g.m_280509_(fx + w - 1, fy + 1, fx + w, fy + h - 1, rgb);
    }

    // ----- spokes: dotted lines from each filled socket toward the seal ----------------------

    /**
     * Draws a dotted spoke in the rite's colour from every filled, non-faulted socket toward the
     * seal centre. While the rite runs the spokes reach further and are brighter.
     */
    private void drawSpokes(GuiGraphics g, int x, int top, int stage, float progress) {
        int colour = riteColour;
        int centreX = x + TruingRingMenu.RING_CENTRE_X;
        int centreY = top + TruingRingMenu.RING_CENTRE_Y;
        boolean running = stage == TruingRingBlockEntity.STAGE_ALIGNING;

        for (int i = 0; i < 9; i++) {
            if (f_97732_.socketItem(i).m_41619_() || f_97732_.isFaulted(i)) {
                continue;
            }
            int sx = x + TruingRingMenu.RING_X[i] + 8;
            int sy = top + TruingRingMenu.RING_Y[i] + 8;
            float reach = running ? 0.45f + 0.55f * progress : 0.42f;
            int steps = 20;
            // Dots sit at t = s / 20 toward the centre, from s = 3. Idle reach 0.42 stops before
            // 8.4, and with odd s skipped that gives dots at t 0.2, 0.3 and 0.4; full progress
            // gives even s up to 18, eight dots reaching t 0.9.
            for (int s = 3; s < steps * reach; s++) {
                // Skip every other dot so the spoke reads as a dotted line.
                if (s % 2 == 1) {
                    continue;
                }
                float t = (float) s / steps;
                int px = Mth.m_14143_(Mth.m_14179_(t, sx, centreX));
                int py = Mth.m_14143_(Mth.m_14179_(t, sy, centreY));
                // Dots fade toward the centre: an idle dot at t 0.2 has alpha 120 * 0.9 = 108.
                int alpha = (int) ((running ? 200 : 120) * (1f - t * 0.5f)) << 24;
                g.m_280509_(px, py, px + 1, py + 1, alpha | colour);
            }
        }
    }

    // ----- progress around the seal ----------------------------------------------------------

    /** Progress as a ring of dots around the seal, starting at the top and going clockwise. */
    private void drawProgressArc(GuiGraphics g, int x, int top, float progress) {
        int colour = riteColour;
        int centreX = x + TruingRingMenu.RING_CENTRE_X;
        int centreY = top + TruingRingMenu.RING_CENTRE_Y;
        // How many of the 96 dots to light; half progress lights 48.
        int lit = Mth.m_14167_(ARC_POINTS * progress);
        for (int i = 0; i < lit; i++) {
            // Starts at -90 degrees, the top, and adds 3.75 degrees per dot; screen y grows
            // downward, so this runs clockwise and i = 24 lands directly right of the centre.
            double angle = Math.toRadians(-90 + i * 360.0 / ARC_POINTS);
            int px = centreX + (int) Math.round(Math.cos(angle) * ARC_RADIUS);
            int py = centreY + (int) Math.round(Math.sin(angle) * ARC_RADIUS);
            // The five newest dots, with i above lit - 6, are fully opaque to mark the leading
            // edge; with 48 lit these are i 43 to 47.
            int alpha = (i > lit - 6 ? 0xFF : 0xAA) << 24;
            g.m_280509_(px, py, px + 1, py + 1, alpha | colour);
        }
    }

    /** Bright motes ride each filled spoke from its socket toward the seal. */
    private void drawTravellingLight(GuiGraphics g, int x, int top, float progress) {
        int colour = riteColour;
        int centreX = x + TruingRingMenu.RING_CENTRE_X;
        int centreY = top + TruingRingMenu.RING_CENTRE_Y;
        // A third mote joins each spoke once progress passes 0.6.
        int motes = progress > 0.6f ? 3 : 2;

        for (int i = 0; i < 9; i++) {
            if (f_97732_.socketItem(i).m_41619_() || f_97732_.isFaulted(i)) {
                continue;
            }
            int sx = x + TruingRingMenu.RING_X[i] + 8;
            int sy = top + TruingRingMenu.RING_Y[i] + 8;
            for (int m = 0; m < motes; m++) {
                // Cycles through 0..1 as the phase grows; m / motes spaces motes evenly along the
                // spoke and i * 0.11 staggers sockets so spokes do not move in step.
                float offset = (animation * 0.035f + i * 0.11f + (float) m / motes) % 1f;
                // Since offset stays below 1, a mote never passes 0.35 + 0.6 * progress of the
                // way, 0.95 at full progress.
                float t = offset * (0.35f + 0.6f * progress);
                int px = Mth.m_14143_(Mth.m_14179_(t, sx, centreX));
                int py = Mth.m_14143_(Mth.m_14179_(t, sy, centreY));
                // Motes fade from 255 to about 102 alpha toward the end of their run; each is a 2
                // by 2 square.
                int alpha = (int) (255 * (1f - offset * 0.6f)) << 24;
                g.m_280509_(px - 1, py - 1, px + 1, py + 1, alpha | colour);
            }
        }
    }

    // ----- the seal --------------------------------------------------------------------------

    private void drawSeal(GuiGraphics g, int x, int top, int stage, float progress, float pulse,
            int mouseX, int mouseY) {
        boolean armed = f_97732_.isArmed();
        boolean hover = armed && isOverSeal(mouseX, mouseY);
        float alpha;
        // Stage wins over hover: while aligning or settled the seal ignores the mouse, and an
        // unarmed idle seal is not drawn.
        if (stage == TruingRingBlockEntity.STAGE_ALIGNING) {
            alpha = 0.65f + 0.35f * progress;
        } else if (stage == TruingRingBlockEntity.STAGE_SETTLED) {
            alpha = 1f;
        } else if (hover) {
            alpha = 0.95f;
        } else if (armed) {
            alpha = 0.45f + 0.3f * pulse;
        } else {
            return;
        }
        blitAlpha(g, LIT, x + SEAL_X, top + SEAL_Y, SEAL_X, SEAL_Y, SEAL_SIZE, SEAL_SIZE, alpha);
    }

    /** A pulsing golden square shown once the rite has finished. */
    private void drawSettling(GuiGraphics g, int x, int top) {
        // Pulses at its own rate and covers a 22 pixel square from 77, 55 to 99, 77 relative to
        // the panel, with alpha 70 to 180.
        float pulse = (Mth.m_14031_(animation * 0.25f) + 1f) * 0.5f;
        int sx = x + 80;
        int sy = top + 58;
        int alpha = (int) (70f + 110f * pulse) << 24;
        g.m_280509_(sx - 3, sy - 3, sx + 19, sy + 19, alpha | 0xF2DCA0);
    }

    // ----- labels and tooltips ---------------------------------------------------------------

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xE8DCC0, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xB8A98C, false);

        Rite likely = f_97732_.likelyRite();
        // Filled sockets over the likely rite's size, or over 9 with no likely rite, right-aligned
        // 8 pixels from the panel edge and brighter when armed.
        int size = likely == null ? 9 : likely.size();
        Component count = Component.m_237110_("gui.dradador.truing_ring.count",
                f_97732_.filledSockets(), size);
        g.m_280614_(f_96547_, count, f_97726_ - 8 - f_96547_.m_92852_(count), f_97729_,
                f_97732_.isArmed() ? 0xFFD98A : 0x8A7F6A, false);
    }

    private List<Component> sealTooltip() {
        List<Component> tip = new ArrayList<>();
        int stage = f_97732_.getStage();

        // Checks run in a fixed order with early returns: aligning, then armed, then a seal line
        // followed by at most one reason among fault, a non-empty result item and missing pieces.
        if (stage == TruingRingBlockEntity.STAGE_ALIGNING) {
            tip.add(Component.m_237115_("gui.dradador.truing_ring.aligning")
                    .m_130940_(ChatFormatting.GOLD));
            return tip;
        }

        if (f_97732_.isArmed()) {
            tip.add(Component.m_237115_("gui.dradador.truing_ring.strike")
                    .m_130940_(ChatFormatting.GOLD));
            return tip;
        }

        tip.add(Component.m_237115_("gui.dradador.truing_ring.seal")
                .m_130940_(ChatFormatting.GRAY));

        if (hasFault()) {
            tip.add(Component.m_237115_("gui.dradador.truing_ring.duplicate")
                    .m_130940_(ChatFormatting.RED));
            return tip;
        }
        if (!f_97732_.resultItem().m_41619_()) {
            tip.add(Component.m_237115_("gui.dradador.truing_ring.occupied")
                    .m_130940_(ChatFormatting.RED));
            return tip;
        }

        List<Item> missing = f_97732_.missingPieces();
        if (!missing.isEmpty()) {
            tip.add(Component.m_237115_("gui.dradador.truing_ring.missing")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            // At most four missing items are named; with six missing, four are listed and the more
            // line reports 2.
            int shown = Math.min(4, missing.size());
            for (int i = 0; i < shown; i++) {
                tip.add(Component.m_237113_(" ").m_7220_(new ItemStack(missing.get(i)).m_41786_())
                        .m_130940_(ChatFormatting.DARK_GRAY));
            }
            if (missing.size() > shown) {
                tip.add(Component.m_237110_("gui.dradador.truing_ring.missing.more",
                        missing.size() - shown).m_130940_(ChatFormatting.DARK_GRAY));
            }
        }
        return tip;
    }

    private boolean hasFault() {
        for (int i = 0; i < 9; i++) {
            if (f_97732_.isFaulted(i)) {
                return true;
            }
        }
        return false;
    }

    /** True when the mouse is inside the ring between radius 13 and 27 around the seal centre. */
    private boolean isOverSeal(double mouseX, double mouseY) {
        double cx = this.f_97735_ + TruingRingMenu.RING_CENTRE_X;
        double cy = this.f_97736_ + TruingRingMenu.RING_CENTRE_Y;
        // Squared distance is compared with squared radii, so no square root is needed; both
        // bounds are inclusive.
        double d2 = (mouseX - cx) * (mouseX - cx) + (mouseY - cy) * (mouseY - cy);
        return d2 >= TruingRingMenu.SEAL_INNER_RADIUS * TruingRingMenu.SEAL_INNER_RADIUS
                && d2 <= TruingRingMenu.SEAL_OUTER_RADIUS * TruingRingMenu.SEAL_OUTER_RADIUS;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left click on the seal is consumed and never reaches the superclass, even when not
        // armed or when f_96541_ or its f_91072_ is null.
        if (button == 0 && isOverSeal(mouseX, mouseY)) {
            boolean armed = f_97732_.isArmed();
            if (f_96541_ != null && f_96541_.f_91072_ != null) {
                if (armed) {
                    // When armed, button id 0 is sent with f_97732_.f_38840_ through f_91072_ and
                    // a sound plays; an unarmed click only plays a different sound.
                    f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
                    f_96541_.m_91106_().m_120367_(
                            SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1f));
                } else {
                    f_96541_.m_91106_().m_120367_(
                            SimpleSoundInstance.m_119752_(SoundEvents.f_11797_, 1.4f));
                }
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** Alpha-varying blit: the shader colour is global state and must be returned to white. */
    private static void blitAlpha(GuiGraphics g, ResourceLocation tex, int dx, int dy, int sx, int sy,
            int w, int h, float alpha) {
        // Blending must be on for the alpha in the shader colour to fade the blit.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, Mth.m_14036_(alpha, 0f, 1f));
        g.m_280218_(tex, dx, dy, sx, sy, w, h);
        // Restoring white and disabling blend keeps later blits, which do not set the colour
        // themselves, at full opacity.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
