/*
 * Cuts damage when a hit has the same source id as the previous hit and arrives before that hit's
 * expiry. The id and expiry, in game time, are kept in the stack's state. Every hit, reduced or
 * not, overwrites both with its own type and a fresh PATCH_TICKS window. The tooltip shows the
 * reduction as a whole percentage and, once a type is stored, its name through the death-message
 * translation key.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/** Patchwork Hide: the armour adapts to the last kind of damage that hurt you. */
public class PatchworkHideAbility extends ShadowAbility {

    private static final String PATCH = "Patch";
    private static final String PATCH_UNTIL = "PatchUntil";
    /**
     * 600 ticks, thirty seconds at 20 ticks per second.
     */
    private static final int PATCH_TICKS = 600;

    public PatchworkHideAbility() { super("patchwork_hide", ShadowRarity.COMMON, ItemCategory.CHESTPLATE); }

    /**
     * Fraction removed from a matching hit; the tooltip multiplies by 100 and truncates, so 0.25
     * shows as 25.
     */
    private static float reduction(ItemStack s) { return (float) scale(s, 0.25, 0.75); }

    @Override
    public void onOwnerHurt(ServerLevel level, LivingEntity owner, ItemStack stack,
                            LivingDamageEvent e) {
        CompoundTag tag = ShadowData.state(stack);
        String type = e.getSource().m_19385_();
        // Both conditions are needed: a hit at time 1000 stores expiry 1600, so the same type at
        // 1599 is reduced and at 1600 is not.
        boolean attuned = type.equals(tag.m_128461_(PATCH)) && level.m_46467_() < tag.m_128454_(PATCH_UNTIL);
        if (attuned) {
            // With reduction 0.25, a hit of 8 becomes 6.
            e.setAmount(e.getAmount() * (1.0f - reduction(stack)));
            ShadowFx.threadBurst(level, owner.m_20182_().m_82520_(0, 1.1, 0), 8, 0.3);
        }
        // Remember this damage type and restart its timer.
        tag.m_128359_(PATCH, type);
        // The expiry is also restarted after a reduced hit, so repeated hits of one type stay
        // reduced as long as each lands within 600 ticks of the last.
        tag.m_128356_(PATCH_UNTIL, level.m_46467_() + PATCH_TICKS);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        String patch = ShadowData.readState(stack).m_128461_(PATCH);
        lines.add(Component.m_237110_("shadow.dradador.patchwork_hide.amount",
                (int) (reduction(stack) * 100)).m_130940_(ChatFormatting.DARK_GRAY));
        if (!patch.isEmpty())
            lines.add(Component.m_237110_("shadow.dradador.patchwork_hide.current",
                    Component.m_237115_("death.attack." + patch)).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
