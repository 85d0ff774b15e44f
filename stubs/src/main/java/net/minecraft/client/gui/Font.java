// Stand-in of Minecraft 1.20.1: Font, plain: fixed-width text, 6 pixels a character and 9 a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    public Font() {
    }

    /** width(FormattedText): the stand-in measures the component's text form. */
    public int m_92852_(Component text) {
        return text == null ? 0 : m_92895_(String.valueOf(text));
    }

    /** width(String) */
    public int m_92895_(String text) {
        // Counts § codes, which real widths skip.
        return text == null ? 0 : text.length() * 6;
    }
}
