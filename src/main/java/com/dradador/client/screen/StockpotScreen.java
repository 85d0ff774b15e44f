/*
 * Draws the stockpot panel and its sprites from four menu queries: whether the fire is lit,
 * whether water is present, cooking progress and readiness. Each background pass draws the panel,
 * then the fire, the pot, the progress arrow, an optional glow over the pot and the centred status
 * line. The simmer field is the only state kept between frames; it grows on every background pass
 * and drives the glow's sine pulse.
 */
package com.dradador.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dradador.content.menu.StockpotMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Stockpot GUI: the pot (cold or hot depending on water), the fire under it, a progress
 * arrow, a pulsing glow once the broth is ready, and a status line below.
 *
 * <p>The status line's translation key suffix comes from
 * {@link com.dradador.content.menu.StockpotMenu#missing()}.
 */
public class StockpotScreen extends AbstractContainerScreen<StockpotMenu> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dradador", "textures/gui/stockpot.png");

    /**
     * Row of the sheet holding the small sprites; the pot, arrow and glow read from it directly
     * and the fire from 18 pixels lower, at V 206.
     */
    private static final int SHEET_V = 188;
    private static final int POT_SIZE = 32;
    private static final int POT_COLD_U = 0;
    private static final int POT_HOT_U = 32;
    private static final int FIRE_U_LIT = 64;
    private static final int FIRE_U_DEAD = 96;
    private static final int FIRE_WIDTH = 32;
    private static final int FIRE_HEIGHT = 14;
    private static final int ARROW_U = 128;
    private static final int ARROW_WIDTH = 24;
    private static final int ARROW_HEIGHT = 16;
    private static final int READY_U = 160;

    private static final int POT_X = 104;
    private static final int POT_Y = 18;
    private static final int FIRE_X = 104;
    private static final int FIRE_Y = 52;
    private static final int ARROW_X = 74;
    private static final int ARROW_Y = 60;
    private static final int STATUS_Y = 78;

    /**
     * Animation phase, growing by partialTick times 0.4 while lit and 0.05 otherwise; it is only
     * used as a sine input.
     */
    private float simmer;

    public StockpotScreen(StockpotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 186;
        // With a height of 186, f_97731_ becomes 92.
        this.f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centre the title horizontally.
        this.f_97728_ = (this.f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        m_280072_(g, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The shader colour is reset to opaque white so the panel blits are drawn untinted.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        int x = this.f_97735_;
        int top = this.f_97736_;

        boolean cooking = f_97732_.isLit();
        boolean broth = f_97732_.hasWater();

        g.m_280218_(TEXTURE, x, top, 0, 0, this.f_97726_, this.f_97727_);

        simmer += partialTick * (cooking ? 0.4f : 0.05f);

        g.m_280218_(TEXTURE, x + FIRE_X, top + FIRE_Y, cooking ? FIRE_U_LIT : FIRE_U_DEAD, SHEET_V + 18,
                FIRE_WIDTH, FIRE_HEIGHT);

        g.m_280218_(TEXTURE, x + POT_X, top + POT_Y, broth ? POT_HOT_U : POT_COLD_U, SHEET_V,
                POT_SIZE, POT_SIZE);

        drawArrow(g, x, top);

        // The glow is drawn after the pot sprite so it lies on top of it.
        if (f_97732_.isReady()) {
            drawReadyGlow(g, x, top);
        }

        drawStatus(g, x, top);
    }

    private void drawArrow(GuiGraphics g, int x, int top) {
        int cooked = f_97732_.getCooked();
        int max = f_97732_.getMaxCooked();
        // Integer maths gives the filled width in pixels: cooked 50 of max 200 gives 24 * 50 / 200
        // = 6, so only the left 6 columns of the arrow are shown.
        int done = ARROW_WIDTH * cooked / max;
        // A zero width, as at the start of cooking, draws nothing.
        if (done <= 0) {
            return;
        }
        g.m_280218_(TEXTURE, x + ARROW_X, top + ARROW_Y, ARROW_U, SHEET_V, done, ARROW_HEIGHT);
    }

    private void drawReadyGlow(GuiGraphics g, int x, int top) {
        float pulse = (Mth.m_14031_(simmer * 0.8f) + 1f) * 0.5f;
        g.m_280218_(TEXTURE, x + POT_X, top + POT_Y, READY_U, SHEET_V, POT_SIZE, POT_SIZE);
        // Alpha runs from 40 to 110 (a pulse of 0.5 gives 75) and is shifted into the top byte of
        // the ARGB colour; the rectangle is inset from the pot, 20 pixels wide and 14 tall.
        int alpha = (int) (40f + pulse * 70f);
        g.m_280509_(x + POT_X + 6, top + POT_Y + 8, x + POT_X + POT_SIZE - 6,
                top + POT_Y + POT_SIZE - 10, (alpha << 24) | 0xFFE8A0);
    }

    private void drawStatus(GuiGraphics g, int x, int top) {
        String reason = f_97732_.missing();
        Component text = Component.m_237115_("gui.dradador.stockpot." + reason);
        // Only the exact strings ready and cooking get their own colours; any other reason shares
        // the third.
        int colour = switch (reason) {
            case "ready" -> 0x9AE07A;
            case "cooking" -> 0xE0C88A;
            default -> 0xD08A6A;
        };
        // Centres the text: a panel 176 wide and text 60 wide start it 58 pixels from the left
        // edge.
        int tx = x + (this.f_97726_ - this.f_96547_.m_92852_(text)) / 2;
        g.m_280614_(this.f_96547_, text, tx, top + STATUS_Y, colour, false);
    }
}
