// Stand-in of Minecraft 1.20.1: MenuType, plain. Forge's buffer-taking factory is reached
// through create(int, Inventory, FriendlyByteBuf) when the supplier is a BufferedSupplier.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    /**
     * Takes no feature flag set, unlike Minecraft's constructor.
     */
    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    /** create */
    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    /** Forge IForgeMenuType.create: with the extra data buffer. */
    public T create(int containerId, Inventory inventory, FriendlyByteBuf data) {
        if (constructor instanceof BufferedSupplier<T> buffered) return buffered.create(containerId, inventory, data);
        return m_39985_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        /** create */
        T m_39994_(int containerId, Inventory inventory);
    }

    /** A supplier that also takes the extra buffer (Forge's IContainerFactory has this shape). */
    public interface BufferedSupplier<T extends AbstractContainerMenu> extends MenuSupplier<T> {
        T create(int containerId, Inventory inventory, FriendlyByteBuf data);

        @Override
        default T m_39994_(int containerId, Inventory inventory) {
            return create(containerId, inventory, null);
        }
    }
}
