// Stand-in of Minecraft 1.20.1: TooltipFlag, plain.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
