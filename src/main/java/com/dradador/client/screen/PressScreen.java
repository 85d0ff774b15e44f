package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dradador.content.menu.PressMenu;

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
 * The view of the Press.
 *
 * <p>An animated wheel turns slowly at rest and quickly while the press runs,
 * a bar shows the progress, and a start button carries a label taken from the
 * menu's blocked reason. Starting the press closes the screen.</p>
 */
public class PressScreen extends AbstractContainerScreen<PressMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/press.png");

    /** Wheel sheet: frames side by side. */
    private static final int WHEEL_FRAMES = 6, WHEEL_SIZE = 32, WHEEL_SHEET_V = 188;

    /** Progress fill strip (u, v, width, height). */
    private static final int BAR_SHEET_U = 0, BAR_SHEET_V = 222, BAR_WIDTH = 64, BAR_HEIGHT = 6;

    /** Button strips side by side: idle, hovered, blocked. */
    private static final int BUTTON_SHEET_V = 230, BUTTON_WIDTH = 80, BUTTON_HEIGHT = 16;

    private static final int WHEEL_X = 70, WHEEL_Y = 22, BAR_X = 56, BAR_Y = 64;
    private static final int BUTTON_X = 48, BUTTON_Y = 74;

    /** Accumulated spin; its whole part picks the wheel frame. */
    private float spin;

    public PressScreen(PressMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 186;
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
        int left = this.f_97735_;
        int top = this.f_97736_;
        graphics.m_280218_(TEXTURE, left, top, 0, 0, this.f_97726_, this.f_97727_);

        // The wheel turns fast while the press runs and creeps at rest;
        // partial ticks keep it smooth.
        this.spin += partialTick * (this.f_97732_.isRunning() ? 0.55F : 0.02F);
        this.drawWheel(graphics, left, top);
        this.drawProgress(graphics, left, top);
        this.drawButton(graphics, left, top, mouseX, mouseY);
    }

    /** The wheel frame for the current spin. */
    private void drawWheel(GuiGraphics graphics, int left, int top) {
        // Mth.floor is used and a negative remainder is wrapped, so the frame index always lies in
        // 0..5.
        int frame = Mth.m_14143_(this.spin) % WHEEL_FRAMES;
        if (frame < 0) {
            frame += WHEEL_FRAMES;
        }
        graphics.m_280218_(TEXTURE, left + WHEEL_X, top + WHEEL_Y,
                frame * WHEEL_SIZE, WHEEL_SHEET_V, WHEEL_SIZE, WHEEL_SIZE);
    }

    /** The progress bar, growing left to right. */
    private void drawProgress(GuiGraphics graphics, int left, int top) {
        // Integer maths: with 64 pixels and progress 30 of 120, 64*30/120 = 16; this assumes
        // getMaxProgress is never zero.
        int filled = BAR_WIDTH * this.f_97732_.getProgress() / this.f_97732_.getMaxProgress();
        if (filled <= 0) {
            return;
        }
        graphics.m_280218_(TEXTURE, left + BAR_X, top + BAR_Y,
                BAR_SHEET_U, BAR_SHEET_V, filled, BAR_HEIGHT);
    }

    private void drawButton(GuiGraphics graphics, int left, int top, int mouseX, int mouseY) {
        boolean live = this.f_97732_.canStart();
        boolean hovered = live && this.isOverButton(mouseX, mouseY);
        // The button strips sit side by side: u 0 idle, u 80 hovered, u 160 blocked.
        int u = live ? (hovered ? BUTTON_WIDTH : 0) : BUTTON_WIDTH * 2;
        graphics.m_280218_(TEXTURE, left + BUTTON_X, top + BUTTON_Y,
                u, BUTTON_SHEET_V, BUTTON_WIDTH, BUTTON_HEIGHT);

        // The label is keyed by the menu's blocked reason.
        Component label = Component.m_237115_("gui.dradador.press."
                + this.f_97732_.blockedReason());
        int colour = live ? 0xF4E6D2 : 0x8A7A6A;
        graphics.m_280614_(this.f_96547_, label,
                left + BUTTON_X + (BUTTON_WIDTH - this.f_96547_.m_92852_(label)) / 2,
                top + BUTTON_Y + 4, colour, false);
    }

    private boolean isOverButton(int mouseX, int mouseY) {
        int x = this.f_97735_ + BUTTON_X, y = this.f_97736_ + BUTTON_Y;
        return mouseX >= x && mouseX < x + BUTTON_WIDTH
                && mouseY >= y && mouseY < y + BUTTON_HEIGHT;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only a left click on a live button starts the press; other clicks go to the normal
        // handling.
        if (button == 0 && this.f_97732_.canStart() && this.isOverButton((int) mouseX, (int) mouseY)) {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
                this.f_96541_.m_91106_().m_120367_(
                        SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
                // Close the screen once the press has been started.
                this.m_7379_();
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
}
