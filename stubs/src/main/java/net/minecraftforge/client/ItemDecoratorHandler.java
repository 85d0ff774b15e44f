// Stand-in of Forge 47: ItemDecoratorHandler, plain: the decorators registered per item.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new ConcurrentHashMap<>();

    private ItemDecoratorHandler() {}

    /** Plain: the shared map that RegisterItemDecorationsEvent fills. */
    public static Map<Item, List<IItemDecorator>> decorators() {
        return DECORATORS;
    }

    /** The decorators of the stack's item, in registration order. */
    public static List<IItemDecorator> of(ItemStack stack) {
        List<IItemDecorator> list = DECORATORS.get(stack.m_41720_());
        return list == null ? List.of() : new ArrayList<>(list);
    }
}
