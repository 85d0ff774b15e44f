/*
 * While the stack is anywhere in a player's inventory, the server-side inventory tick runs once
 * every ten ticks. Each time it runs, it gives every live item entity without a pickup delay
 * inside a box around the player to that item's touch handler with the player.
 */
package com.dradador.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/** Mechanical arm: while carried in the inventory, pulls nearby item pickups to the player. */
public class MechanicalArmItem extends Item {

    private static final double RADIUS = 2.0;
    private static final int INTERVAL_TICKS = 10;

    public MechanicalArmItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof Player player)) return;
        // Adding the slot index puts stacks in different slots on different ticks; at game time 17
        // a stack in slot 3 runs, since 20 % 10 is 0.
        if ((level.m_46467_() + slot) % INTERVAL_TICKS != 0) return;

        // The player's bounding box grows by RADIUS on every side.
        AABB box = player.m_20191_().m_82400_(RADIUS);
        for (ItemEntity item : level.m_6443_(ItemEntity.class, box, e -> e.m_6084_() && !e.m_32063_())) {
            item.m_6123_(player);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.dradador.mechanical_arm").m_130940_(ChatFormatting.AQUA));
    }
}
