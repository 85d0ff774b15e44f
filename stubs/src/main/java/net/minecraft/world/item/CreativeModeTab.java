// Stand-in of Minecraft 1.20.1: CreativeModeTab (with Forge 47's no-argument builder), plain.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = new ArrayList<>();
    private final LinkedHashSet<ItemStack> searchItems = new LinkedHashSet<>();
    private ItemStack iconItemStack;

    CreativeModeTab(Builder b) {
        this.displayName = b.displayName;
        this.iconGenerator = b.iconGenerator;
        this.displayItemsGenerator = b.displayItemsGenerator;
    }

    /** Forge: builder() */
    public static Builder builder() {
        return new Builder();
    }

    /** getIconItem */
    public ItemStack m_40787_() {
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** buildContents: runs the display-items generator. */
    public void m_269498_(ItemDisplayParameters parameters) {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.m_257865_(parameters, new Output() {
            @Override
            public void m_246267_(ItemStack stack, TabVisibility visibility) {
                if (stack.m_41613_() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
                // The visibility argument is ignored, so every stack lands in both the display
                // list and the search set; in Minecraft, PARENT_TAB_ONLY and SEARCH_TAB_ONLY
                // stacks go to only one of them, and adding the same stack twice throws.
                out.add(stack);
            }
        });
        this.displayItems = out;
        this.searchItems.clear();
        this.searchItems.addAll(out);
    }

    /** getDisplayItems */
    public Collection<ItemStack> m_260957_() {
        return displayItems;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {
        };

        /** title */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    /** The real record also carries the enabled features and a holder lookup. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        /** accept(stack, visibility) */
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept(stack) */
        default void m_246342_(ItemStack stack) {
            m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public static enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }
}
