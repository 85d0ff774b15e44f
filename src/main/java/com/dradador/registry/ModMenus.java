/*
 * Registers the mod's container menu types in a DeferredRegister under the dradador namespace, one
 * handle per workstation screen. Each type is built by IForgeMenuType.create, whose factory
 * receives the window id, the player inventory and a packet buffer. The menu constructors
 * referenced here must therefore accept that shape, and they can read extra data the server writes
 * when it opens the screen. register(IEventBus) must be called with the mod bus before the menu
 * type registry event.
 */
package com.dradador.registry;

import com.dradador.content.menu.BowyerMenu;
import com.dradador.content.menu.PressMenu;
import com.dradador.content.menu.SpliceMenu;
import com.dradador.content.menu.StockpotMenu;
import com.dradador.content.menu.TruingRingMenu;
import com.dradador.content.menu.VatarlsBenchMenu;
import com.dradador.content.menu.WindingTableMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Container menu types, each created through Forge's {@link IForgeMenuType}. */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "dradador");

    public static final RegistryObject<MenuType<WindingTableMenu>> WINDING_TABLE =
        MENUS.register("winding_table",
            () -> IForgeMenuType.create(WindingTableMenu::new));

    public static final RegistryObject<MenuType<TruingRingMenu>> TRUING_RING =
        MENUS.register("truing_ring",
            () -> IForgeMenuType.create(TruingRingMenu::new));

    public static final RegistryObject<MenuType<PressMenu>> PRESS =
        MENUS.register("press", () -> IForgeMenuType.create(PressMenu::new));

    public static final RegistryObject<MenuType<StockpotMenu>> STOCKPOT =
        MENUS.register("stockpot", () -> IForgeMenuType.create(StockpotMenu::new));

    public static final RegistryObject<MenuType<SpliceMenu>> SPLICE_TABLE =
        MENUS.register("splice_table",
            () -> IForgeMenuType.create(SpliceMenu::new));

    public static final RegistryObject<MenuType<BowyerMenu>> BOWYER_BENCH =
        MENUS.register("bowyer_bench",
            () -> IForgeMenuType.create(BowyerMenu::new));

    public static final RegistryObject<MenuType<VatarlsBenchMenu>> VATARLS_BENCH =
        MENUS.register("vatarls_bench",
            () -> IForgeMenuType.create(VatarlsBenchMenu::new));

    /**
     * Attaches MENUS to the mod event bus; calling get() on any handle above before the menu
     * registry event has fired throws.
     */
    public static void register(IEventBus modBus) {
        MENUS.register(modBus);
    }

    private ModMenus() {}
}
