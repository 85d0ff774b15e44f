package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Shared numbered tooltip lines for garden items.
 */
public final class GardenTip {
    private GardenTip() {
    }

    /** Append {@code tooltip.dradador.<key>.1} up to {@code .claims};
     *  the first line gold, the rest gray. */
    public static void lines(List<Component> tooltip, String key, int claims) {
        // Numbering starts at 1. A count of 0 or less adds nothing.
        for (int level = 1; level <= claims; level++) {
            tooltip.add(Component.m_237115_("tooltip.dradador." + key + "." + level)
                    .m_130940_(level == 1 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }
    }

    /** A closing caveat line in dark gray italics. */
    public static void caveat(List<Component> tooltip, String key) {
        tooltip.add(Component.m_237115_("tooltip.dradador." + key + ".caveat")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
