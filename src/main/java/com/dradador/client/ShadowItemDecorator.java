package com.dradador.client;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowRarity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;

/** Wrapped gear gets cloth bands drawn over the sprite: the item category decides where the
 *  bands go, and the rarity colours a mark in the top-left corner. */
public final class ShadowItemDecorator implements IItemDecorator {

    public static final ShadowItemDecorator INSTANCE = new ShadowItemDecorator();

    /**
     * Colours are written as ARGB with an opaque alpha, as the fill calls need.
     */
    private static final int CLOTH = 0xFF2A2530;   // dark worn clothwork
    private static final int CLOTH_DARK = 0xFF17161A;
    private static final int THREAD = 0xFF8A7A5E;

    private ShadowItemDecorator() {}

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        // Returning false means nothing was drawn, so stacks that are not wrapped keep their usual
        // appearance.
        if (!ShadowData.isWrapped(stack)) {
            return false;
        }
        // Band placement by item category.
        switch (ItemCategory.of(stack)) {
            // Tool categories get two bands set diagonally across the lower-left part of the
            // sprite.
            case SWORD, AXE, PICKAXE, SHOVEL, HOE, TRIDENT -> {
                band(graphics, x + 2, y + 10, 6);
                band(graphics, x + 4, y + 12, 6);
            }
            case RANGED -> {
                band(graphics, x + 5, y + 6, 6);
                band(graphics, x + 6, y + 9, 5);
            }
            case SHIELD -> band(graphics, x + 4, y + 7, 8);
            default -> {
                band(graphics, x + 3, y + 8, 10);
                band(graphics, x + 3, y + 11, 10);
            }
        }
        // The rarity's colour marked in the corner, thread colour when it has none.
        ShadowRarity rarity = ShadowData.rarity(stack);
        net.minecraft.ChatFormatting colour = rarity.colour();
        // The rarity colour may have no RGB value, in which case the mark falls back to THREAD.
        // When it does have one, full alpha is added so the fill is opaque.
        Integer rgb = colour.m_126665_();
        int mark = rgb == null ? THREAD : 0xFF000000 | rgb;
        // The corner mark is drawn as a dark 2x2 square with the coloured 1x1 pixel placed over
        // its top-left cell.
        graphics.m_280509_(x + 1, y + 1, x + 3, y + 3, CLOTH_DARK);
        graphics.m_280509_(x + 1, y + 1, x + 2, y + 2, mark);
        return true;
    }

    /**
     * A band is 2 pixels tall, with a dark top row, and thread pixels are placed on every other
     * column of that top row. For example, a width of 6 puts thread at x, x+2 and x+4.
     */
    private static void band(GuiGraphics graphics, int x, int y, int width) {
        graphics.m_280509_(x, y, x + width, y + 2, CLOTH);
        graphics.m_280509_(x, y, x + width, y + 1, CLOTH_DARK);
        for (int i = 0; i < width; i += 2) {
            graphics.m_280509_(x + i, y, x + i + 1, y + 1, THREAD);   // worn woven texture
        }
    }
}
