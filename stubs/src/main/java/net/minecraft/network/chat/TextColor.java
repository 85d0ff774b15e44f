// Stand-in of Minecraft 1.20.1: TextColor, plain.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class TextColor {
    private final int value;
    @Nullable
    private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }

    /** fromLegacyFormat(ChatFormatting) */
    @Nullable
    public static TextColor m_131270_(ChatFormatting f) {
        Integer c = f.m_126665_();
        // A new TextColor on each call, where the game returns one cached instance per legacy
        // colour.
        return c == null ? null : new TextColor(c, f.m_126666_());
    }

    /** serialize() */
    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }

    @Override
    public int hashCode() { return Integer.hashCode(value); }

    @Override
    public String toString() { return m_131274_(); }
}
