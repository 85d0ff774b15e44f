/*
 * Builds a charge on the leggings stack and spends it on a lunge. Each owner tick while equipped
 * adds one point to the Charge value in the stack's state while m_20142_ and m_20096_ both hold,
 * up to FULL_CHARGE. Otherwise it drains one point on ticks where f_19797_ is a multiple of 4.
 * onJump spends a full charge to add horizontal velocity and start a cooldown, and the tooltip
 * reads the same value as a percentage, so all three methods share that one state key.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Running Seam</b> - sprint while grounded to charge, then jump while sprinting for a
 * forward lunge along your facing.
 */
public class RunningSeamAbility extends ShadowAbility {

    /**
     * Key for the charge in the stack's state tag; a missing key reads as 0, so a fresh stack
     * starts empty.
     */
    private static final String CHARGE = "Charge";
    /**
     * Number of charging points needed; a stack starting from 0 becomes full after 50 qualifying
     * ticks.
     */
    private static final int FULL_CHARGE = 50;

    public RunningSeamAbility() {
        super("running_seam", ShadowRarity.UNCOMMON, ItemCategory.LEGGINGS);
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean equipped) {
        if (!equipped) return;
        CompoundTag state = ShadowData.state(stack);
        int charge = state.m_128451_(CHARGE);

        if (player.m_20142_() && player.m_20096_()) {
            if (charge < FULL_CHARGE) {
                charge++;
                state.m_128405_(CHARGE, charge);
                // The effects fire only on the step that reaches exactly 50, so they play once per
                // charge-up rather than on every tick while full.
                if (charge == FULL_CHARGE) {
                    ShadowFx.motes(level, player.m_20182_().m_82520_(0, 0.4, 0), 10, 0.3);
                    ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.5f, 1.8f);
                }
            }
        } else if (charge > 0 && player.f_19797_ % 4 == 0) {
            // Charge bleeds off while you are not sprinting on the ground.
            state.m_128405_(CHARGE, charge - 1);
        }
    }

    @Override
    public void onJump(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag state = ShadowData.state(stack);
        int charge = state.m_128451_(CHARGE);
        // Every check comes before the reset, so a jump that fails any of them keeps the stored
        // charge for a later attempt.
        if (charge < FULL_CHARGE || !player.m_20142_() || !ready(player, stack)) return;
        state.m_128405_(CHARGE, 0);

        Vec3 forward = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        // The lunge strength comes from scale(stack, 0.8, 2.2) and is added to the existing motion
        // instead of replacing it.
        player.m_20256_(player.m_20184_().m_82549_(forward.m_82490_(scale(stack, 0.8, 2.2))));
        // Push the new motion to the client and clear any fall distance.
        player.f_19864_ = true;
        player.f_19812_ = true;
        player.m_183634_();

        ShadowFx.threadBurst(level, player.m_20182_(), 20, 0.4);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.8f, 1.5f);
        // The cooldown arguments run from 80 down to 20, the opposite direction to the 0.8 to 2.2
        // pair used for lunge strength.
        cooldown(player, stack, scaleInt(stack, 80, 20));
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> tooltip) {
        int charge = ShadowData.readState(stack).m_128451_(CHARGE);
        // Integer division: a charge of 25 shows 50, 49 shows 98, and only a full 50 reaches 100
        // and switches the colour.
        tooltip.add(Component.m_237110_("shadow.dradador.running_seam.charge",
                        charge * 100 / FULL_CHARGE)
                .m_130940_(charge >= FULL_CHARGE ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
    }
}
