// Stand-in of Minecraft 1.20.1: ItemUtils, plain.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ItemUtils {
    /** startUsingInstantly */
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    /** createFilledResult: shrinks the empty container and hands back or gives the filled one. */
    public static ItemStack m_39817_(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        boolean creative = player.m_150110_().f_35937_;
        if (preventDuplicates && creative) {
            player.m_150109_().m_36054_(filled);
            return empty;
        }
        if (!creative) empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }

    /** createFilledResult */
    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        return m_39817_(empty, player, filled, true);
    }
}
