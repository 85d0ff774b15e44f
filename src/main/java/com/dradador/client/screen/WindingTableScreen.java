/*
 * Draws the winding table from the menu's getStage(), getProgress(), getMaxProgress() and
 * canWind(). It blits the panel texture, an animated spool frame, a progress bar cut to the filled
 * width, and a three-state button. An animation counter advances by partialTick on each background
 * draw: fast while the stage equals STAGE_WINDING, slow otherwise. That stage also draws drifting
 * thread specks, and STAGE_AWAKEN draws a pulsing glow over a fixed square. A left click on the
 * button while canWind() holds sends index 0 through m_105208_ and plays a sound.
 */
package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dradador.content.block.entity.WindingTableBlockEntity;
import com.dradador.content.menu.WindingTableMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * Renders WindingTableMenu. The animation reflects the menu's stage:
 *
 *   stage 0 — slow spool animation.
 *   stage 1 — fast spool animation plus dark thread particles around the spool.
 *   stage 2 — a pulsing violet glow around the output slot.
 */
public class WindingTableScreen extends AbstractContainerScreen<WindingTableMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/winding_table.png");

    // Sprite positions on the texture sheet: a row of spool frames, the
    // progress bar and the button states, all below the panel.
    private static final int SPOOL_FRAMES = 8;
    private static final int SPOOL_SIZE = 28;
    /**
     * Spool frames are read from v = 186, each 28 pixels wide, so frame n starts at u = 28n.
     */
    private static final int SPOOL_SHEET_V = 198 - 12;
    private static final int BAR_SHEET_V = 216;
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 6;
    private static final int BUTTON_SHEET_V = 224;
    private static final int BUTTON_WIDTH = 60;
    private static final int BUTTON_HEIGHT = 18;

    // Layout geometry (relative to the panel's top-left corner).
    private static final int SPOOL_X = 74;
    private static final int SPOOL_Y = 20;
    private static final int BAR_X = 38;
    private static final int BAR_Y = 74;
    private static final int BUTTON_X = 58;
    private static final int BUTTON_Y = 84;

    private float animation;

    public WindingTableScreen(WindingTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 186;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centre the menu title horizontally.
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
        // Reset shader and tint before blitting the texture.
        RenderSystemCompat.prepare();
        int left = this.f_97735_;
        int top = this.f_97736_;
        int stage = this.f_97732_.getStage();

        // Player inventory panel — blit just our 176x186 window of the sheet.
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, this.f_97727_);

        // Rate 0.9 per partialTick while winding, else 0.12; since the frame comes from
        // floor(animation), winding changes frame about every 1.1 units and idling about every
        // 8.3.
        animation += partialTick * (stage == WindingTableBlockEntity.STAGE_WINDING ? 0.9f : 0.12f);

        drawSpool(graphics, left, top, stage);
        drawProgress(graphics, left, top);
        drawButton(graphics, left, top, mouseX, mouseY);

        if (stage == WindingTableBlockEntity.STAGE_WINDING) drawLooseThread(graphics, left, top);
        if (stage == WindingTableBlockEntity.STAGE_AWAKEN) drawAwakening(graphics, left, top);
    }

    private void drawSpool(GuiGraphics graphics, int left, int top, int stage) {
        // Cycle through the spool's animation frames.
        int frame = Mth.m_14143_(animation) % SPOOL_FRAMES;
        if (frame < 0) frame += SPOOL_FRAMES;
        graphics.m_280218_(TEXTURE, left + SPOOL_X, top + SPOOL_Y,
                frame * SPOOL_SIZE, SPOOL_SHEET_V, SPOOL_SIZE, SPOOL_SIZE);
    }

    private void drawProgress(GuiGraphics graphics, int left, int top) {
        int progress = this.f_97732_.getProgress();
        int maxProgress = this.f_97732_.getMaxProgress();
        // Multiplying before dividing keeps small fractions: progress 37 of 120 gives 3700 / 120 =
        // 30 pixels, and an empty bar draws nothing.
        int filled = (BAR_WIDTH * progress) / maxProgress;
        if (filled <= 0) return;
        graphics.m_280218_(TEXTURE, left + BAR_X, top + BAR_Y, 0, BAR_SHEET_V, filled, BAR_HEIGHT);
    }

    private void drawButton(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {
        // Sheet layout at BUTTON_SHEET_V: "Wind" — active, hovered, greyed out.
        boolean canWind = this.f_97732_.canWind();
        boolean hovered = canWind && isOverButton(mouseX, mouseY);
        // Sprites sit side by side: u = 0 active, 60 hovered, 120 greyed out; hover is ignored
        // while canWind() is false.
        int u = canWind ? (hovered ? BUTTON_WIDTH : 0) : BUTTON_WIDTH * 2;
        graphics.m_280218_(TEXTURE, left + BUTTON_X, top + BUTTON_Y, u, BUTTON_SHEET_V,
                BUTTON_WIDTH, BUTTON_HEIGHT);

        // Label drawn as text over the button sprite.
        Component label = Component.m_237115_("gui.dradador.winding_table.wind");
        int colour = canWind ? 0x00F0E0D0 : 0x006A5F58;
        graphics.m_280614_(this.f_96547_, label,
                left + BUTTON_X + (BUTTON_WIDTH - this.f_96547_.m_92852_(label)) / 2,
                top + BUTTON_Y + 5, colour, false);
    }

    private void drawLooseThread(GuiGraphics graphics, int left, int top) {
        int cx = left + SPOOL_X + SPOOL_SIZE / 2;
        int cy = top + SPOOL_Y + SPOOL_SIZE / 2;
        // Each of the seven specks has its own phase offset, so t, its place in a 6-unit cycle,
        // differs between them. As t goes from 0 to 1, a speck moves out from radius 6 to 28,
        // drifts down by up to 20 pixels and fades from alpha 190 to 0; for example, t = 0.5 gives
        // alpha 95.
        for (int i = 0; i < 7; i++) {
            float phase = animation * 0.6f + i * 1.37f;
            float t = (phase % 6f) / 6f;
            int dx = (int) (Math.cos(i * 2.1f) * (6 + t * 22));
            int dy = (int) (Math.sin(i * 1.7f) * 4 + t * 20);
            int alpha = (int) (190 * (1f - t)) << 24;
            graphics.m_280509_(cx + dx, cy + dy, cx + dx + 1, cy + dy + 2, alpha | 0x2A2038);
        }
    }

    private void drawAwakening(GuiGraphics graphics, int left, int top) {
        // Slot centre: (left + 130 + 8, top + 47 + 8).
        int cx = left + 130 + 8;
        int cy = top + 47 + 8;
        // Sine mapped from [-1,1] to [0,1], so alpha runs from 60 to 150 (pulse 0.5 gives 105); it
        // is shifted into the top byte over the violet colour in a 22-pixel square centred on that
        // point.
        float pulse = (Mth.m_14031_(animation * 0.9f) + 1f) * 0.5f;
        int alpha = (int) (60 + pulse * 90) << 24;
        graphics.m_280509_(cx - 11, cy - 11, cx + 11, cy + 11, alpha | 0xC9A6FF);
    }

    private boolean isOverButton(int mouseX, int mouseY) {
        int bx = this.f_97735_ + BUTTON_X;
        int by = this.f_97736_ + BUTTON_Y;
        return mouseX >= bx && mouseX < bx + BUTTON_WIDTH
                && mouseY >= by && mouseY < by + BUTTON_HEIGHT;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.f_97732_.canWind() && isOverButton((int) mouseX, (int) mouseY)) {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            }
            // Returns true even when f_96541_ or f_91072_ is null, so the click is consumed,
            // nothing is sent and super never sees it.
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Resets the shader to the position-texture shader and the shader colour
     * to white before the background is drawn.
     */
    private static final class RenderSystemCompat {
        static void prepare() {
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
    }
}
