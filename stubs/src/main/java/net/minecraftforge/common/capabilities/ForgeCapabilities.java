// Stand-in of Forge 47: ForgeCapabilities, plain.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

/**
 * Only ITEM_HANDLER; Forge also has ENERGY and FLUID_HANDLER.
 */
public final class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("net.minecraftforge.items.IItemHandler");

    private ForgeCapabilities() {
    }
}
