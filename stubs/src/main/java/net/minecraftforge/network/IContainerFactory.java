// Stand-in of Forge 47: IContainerFactory, plain (Forge's also extends MenuType.MenuSupplier).
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    /** data holds what the server wrote in NetworkHooks.openScreen (null when made without it). */
    T create(int windowId, Inventory inv, FriendlyByteBuf data);

    default T create(int windowId, Inventory inv) {
        return create(windowId, inv, null);
    }
}
