// Stand-in of Minecraft 1.20.1: MutableComponent, plain.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    /** create(ComponentContents) */
    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents, new ArrayList<>(), Style.f_131099_);
    }

    @Override
    public ComponentContents m_214077_() { return contents; }

    @Override
    public List<Component> m_7360_() { return siblings; }

    @Override
    public Style m_7383_() { return style; }

    /** setStyle(Style) */
    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /** append(Component) */
    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) { return m_6270_(style.m_131152_(formats)); }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style)
                && m.siblings.equals(siblings));
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(contents, style, siblings); }

    @Override
    public String toString() { return "Component{" + contents + ", siblings=" + siblings + ", style=" + style + "}"; }
}
