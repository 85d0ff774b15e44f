// Stand-in of Minecraft 1.20.1: Screen, plain: keeps its widgets and size; renders its widgets into GuiGraphics.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_;       // minecraft
    protected Font f_96547_;            // font
    public int f_96543_;                // width
    public int f_96544_;                // height
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): clears the widgets and builds them again. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        this.children.clear();
        this.renderables.clear();
        this.m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** Plain: the renderable widgets. */
    public List<Renderable> renderables() {
        return renderables;
    }

    /** render: the widgets. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : this.renderables) {
            r.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: a dim fill over the screen. */
    public void m_280273_(GuiGraphics graphics) {
        // One flat fill; the real one draws a gradient in a level and the dirt texture without
        // one.
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010);
    }

    /** mouseClicked: the first widget that takes the click. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : this.children) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** removed */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }
}
