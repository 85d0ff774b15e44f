// Stand-in of Minecraft 1.20.1: Style, plain (immutable).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null); // EMPTY

    @Nullable final TextColor color;
    @Nullable final Boolean bold;
    @Nullable final Boolean italic;
    @Nullable final Boolean underlined;
    @Nullable final Boolean strikethrough;
    @Nullable final Boolean obfuscated;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
                  @Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** withColor(TextColor) */
    public Style m_131148_(@Nullable TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }

    /** withColor(ChatFormatting) */
    public Style m_131140_(@Nullable ChatFormatting f) { return m_131148_(f == null ? null : TextColor.m_131270_(f)); }

    /** withBold(Boolean) */
    public Style m_131136_(@Nullable Boolean b) { return new Style(color, b, italic, underlined, strikethrough, obfuscated); }

    /** withItalic(Boolean) */
    public Style m_131155_(@Nullable Boolean b) { return new Style(color, bold, b, underlined, strikethrough, obfuscated); }

    /** withUnderlined(Boolean) */
    public Style m_131162_(@Nullable Boolean b) { return new Style(color, bold, italic, b, strikethrough, obfuscated); }

    /** withStrikethrough(Boolean) */
    public Style m_178522_(@Nullable Boolean b) { return new Style(color, bold, italic, underlined, b, obfuscated); }

    /** withObfuscated(Boolean) */
    public Style m_178524_(@Nullable Boolean b) { return new Style(color, bold, italic, underlined, strikethrough, b); }

    /** applyFormat(ChatFormatting) */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> m_178524_(true);
            case BOLD -> m_131136_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true);
            case ITALIC -> m_131155_(true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }

    /** applyFormats(ChatFormatting...) */
    public Style m_131152_(ChatFormatting... formats) {
        Style s = this;
        // Formats after a RESET are still applied, so RESET then BOLD gives a bold style; the
        // game's applyFormats returns the empty style as soon as it meets RESET and ignores the
        // rest.
        for (ChatFormatting f : formats) s = s.m_131157_(f);
        return s;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
                && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
                && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated));
    }

    @Override
    public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
