/*
 * Right-click attack that, once the ability is ready, spawns a VoidRift 1.2 blocks ahead of the
 * eyes, moving along the look direction. The rift carries the player's attack damage times a
 * factor scaled from 1.4 to 3.2. After the sound and a dust puff at the start point, the stack
 * loses 3 durability and a cooldown scaled from 600 down to 200 ticks starts. The tooltip reports
 * the factor and the cooldown from the same pairs.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.entity.VoidRift;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Void Cut — launches a void rift along the look direction, carrying a heavy
 * share of the wielder's attack damage.
 */
public class VoidCutAbility extends ShadowAbility {

    private static final int COLOUR = 0x2A2038;

    public VoidCutAbility() {
        super("void_cut", ShadowRarity.EPIC,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // Nothing is spawned or charged when not ready; false is returned before any side effect.
        if (!ready(player, stack)) return false;
        // The rift starts just ahead of the eyes.
        Vec3 origin = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.2));
        // Example: attack damage 7 with factor 2.0 gives the rift 14.
        float power = attackDamage(player) * (float) scale(stack, 1.4, 3.2);
        VoidRift.launch(level, player, origin, player.m_20154_(), power);
        ShadowFx.sound(player, ModSounds.CLOTH_VOID_SLASH.get(), 1.2f, 0.5f);
        // The dust is centred on the rift's start point, not on the player.
        level.m_8767_(ShadowFx.dust(COLOUR, 2.5f),
                origin.f_82479_, origin.f_82480_, origin.f_82481_, 30, 0.4, 0.6, 0.4, 0.02);

        // Three durability per use, with any break reported for the hand that held the item.
        stack.m_41622_(3, player, user -> user.m_21190_(hand));
        cooldown(player, stack, scaleInt(stack, 600, 200));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // The factor is shown as a truncated percentage and the cooldown in whole seconds: 600
        // ticks shows 30, 200 shows 10.
        lines.add(Component.m_237110_("shadow.dradador.void_cut.power",
                (int) (scale(stack, 1.4, 3.2) * 100),
                scaleInt(stack, 600, 200) / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
