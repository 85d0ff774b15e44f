// Stand-in of Minecraft 1.20.1: HoneyBottleItem, plain.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class HoneyBottleItem extends Item {
    public HoneyBottleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        super.m_5922_(stack, level, entity);
        // Minecraft also clears poison on the server and awards the item-used stat here; this stub
        // does neither.
        if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
        if (entity instanceof Player p && !p.m_150110_().f_35937_) {
            ItemStack bottle = new ItemStack(Items.f_42590_);
            if (!p.m_150109_().m_36054_(bottle)) p.m_36176_(bottle, false);
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 40;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }
}
