// Stand-in of Minecraft 1.20.1: AbstractContainerScreen, plain: keeps its menu and layout; renders background,
// widgets and labels into GuiGraphics. The stand-in's slots expose no position, so no slot is ever hovered.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176; // imageWidth
    protected int f_97727_ = 166; // imageHeight
    protected int f_97728_;       // titleLabelX
    protected int f_97729_;       // titleLabelY
    protected int f_97730_;       // inventoryLabelX
    protected int f_97731_;       // inventoryLabelY
    protected final T f_97732_;   // menu
    protected final Component f_169604_; // playerInventoryTitle
    protected Slot f_97734_;      // hoveredSlot
    protected int f_97735_;       // leftPos
    protected int f_97736_;       // topPos
    private final Inventory inventory;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.inventory = inventory;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** init: centres the panel. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /** render: background, widgets, then labels shifted to the panel. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_((float) this.f_97735_, (float) this.f_97736_, 0.0F);
        // Minecraft finds the slot under the mouse here and draws slot items and highlight; this
        // stub draws no slots.
        this.f_97734_ = null;
        this.m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's stack. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft also requires the menu's carried stack to be empty before showing this
        // tooltip.
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            graphics.m_280153_(this.f_96547_, this.f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** getMenu */
    @Override
    public T m_6262_() {
        return this.f_97732_;
    }

    /** Plain: the inventory the screen was opened with. */
    public Inventory inventory() {
        return inventory;
    }

    /** Plain: the panel's left and top corner. */
    public int leftPos() { return f_97735_; }
    public int topPos() { return f_97736_; }

    /** mouseClicked: widgets first; slot clicks are not simulated. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }
}
