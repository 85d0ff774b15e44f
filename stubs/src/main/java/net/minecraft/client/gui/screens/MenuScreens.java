// Stand-in of Minecraft 1.20.1: MenuScreens, plain: a screen factory per menu type; opening wraps the player's open menu.
package net.minecraft.client.gui.screens;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new ConcurrentHashMap<>();

    private MenuScreens() {}

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.putIfAbsent(type, factory) != null) {
            throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
        }
    }

    /** Plain: the factory for a type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> ScreenConstructor<T, ?> factory(MenuType<T> type) {
        return (ScreenConstructor<T, ?>) SCREENS.get(type);
    }

    /**
     * create(type, minecraft, id, title): in the one-process stand-in the screen wraps the local player's open
     * menu of that id, and becomes the current screen. Returns false when there is no such menu or factory.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractContainerMenu> boolean m_96201_(MenuType<T> type, Minecraft minecraft, int id,
            Component title) {
        Player player = minecraft.f_91074_;
        // The real create builds a fresh menu from the type and makes it the player's; here the
        // open menu must already carry this id.
        if (player == null || player.f_36096_ == null || player.f_36096_.f_38840_ != id) {
            return false;
        }
        return open((MenuType) type, player.f_36096_, player.m_150109_(), title, minecraft) != null;
    }

    /** Plain: builds the registered screen over the given menu and makes it Minecraft's screen; null if none. */
    public static <T extends AbstractContainerMenu> Screen open(MenuType<T> type, T menu, Inventory inventory,
            Component title, Minecraft minecraft) {
        ScreenConstructor<T, ?> factory = factory(type);
        if (factory == null) {
            return null;
        }
        Screen screen = factory.m_96214_(menu, inventory, title);
        minecraft.m_91152_(screen);
        return screen;
    }

    /**
     * The real U bound is Screen &amp; MenuAccess&lt;T&gt;; with it javac cannot type the mod's implicit lambdas,
     * so here it is Screen alone (register still demands MenuAccess).
     */
    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
