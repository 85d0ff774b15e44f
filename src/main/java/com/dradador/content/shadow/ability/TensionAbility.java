/*
 * Tick-driven charge-and-release leap for leggings, with its state held in the stack's ShadowData
 * tag under Wound and WasCrouched. On each equipped tick, crouching while nearly motionless adds
 * one to Wound up to FULL, and crouching while moving drains two. Not crouching leaves Wound
 * unchanged. The tick that ends a crouch, with Wound at least MINIMUM and the ability ready, calls
 * release. release zeroes Wound, turns Wound/FULL into a velocity along the look direction and
 * starts the cooldown. The tooltip reads the same tag to show the charge as a percentage.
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
 * Tension — crouch and hold still to wind the cloth; releasing the crouch
 * unleashes a launching leap, the stronger the wound the further the spring.
 */
public class TensionAbility extends ShadowAbility {

    private static final String WOUND = "Wound";
    private static final String CROUCHED = "WasCrouched";
    private static final int COLOUR = 0x4E4A52;
    private static final int FULL = 40;        // ticks of stillness to fully wind
    /**
     * Least Wound that un-crouching can spend; below it standing up fires nothing and the stored
     * charge is kept.
     */
    private static final int MINIMUM = 8;

    public TensionAbility() {
        super("tension", ShadowRarity.RARE, ItemCategory.LEGGINGS);
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean equipped) {
        // Returning here also skips the WasCrouched update, so the stored crouch state only
        // advances while the leggings are equipped.
        if (!equipped) return;
        CompoundTag state = ShadowData.state(stack);
        boolean crouching = player.m_6047_();
        boolean still = player.m_20184_().m_165925_() < 0.002;
        // A missing key reads as 0, so a fresh stack starts unwound.
        int wound = state.m_128451_(WOUND);

        if (crouching && still) {
            if (wound < FULL) {
                wound++;
                state.m_128405_(WOUND, wound);
                // Growth stops at FULL, so the ring and sound play only on the one tick that
                // reaches it.
                if (wound == FULL) {
                    ShadowFx.ring(level, player.m_20182_(), 0.8, COLOUR, 12);
                    ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.5f, 1.9f);
                }
            }
            // Uses the player's tick counter to show the threads every sixth tick once the charge
            // passes MINIMUM.
            if (wound > MINIMUM && player.f_19797_ % 6 == 0) {
                ShadowFx.threadBurst(level, player.m_20182_().m_82520_(0, 0.3, 0), 2, 0.2);
            }
        } else if (crouching) {
            // Drains by two with a floor of 0; a full 40 empties after 20 moving ticks while still
            // crouched.
            state.m_128405_(WOUND, Math.max(0, wound - 2)); // moving unravels the wind
        }

        // Release: un-crouching spends the wound as launch power.
        boolean wasCrouched = state.m_128471_(CROUCHED);
        // The previous value is read first and the new one stored every equipped tick, which lets
        // the next check see the crouch-to-stand edge exactly once.
        state.m_128379_(CROUCHED, crouching);
        // If the ability is not ready on the standing tick, the edge is missed because WasCrouched
        // is already false; the charge stays until a later crouch and release.
        if (wasCrouched && !crouching && wound >= MINIMUM && ready(player, stack)) {
            release(level, player, stack, state, wound);
        }
    }

    private void release(ServerLevel level, Player player, ItemStack stack,
                         CompoundTag state, int wound) {
        // Wound is cleared before the launch, so the charge is spent even though the player stays
        // in the air for several ticks.
        state.m_128405_(WOUND, 0);
        // Example: wound 20 gives wind 0.5; with a scaled base of 0.9, power is 0.45.
        double wind = wound / (double) FULL;
        double power = scale(stack, 0.9, 2.4) * wind;

        Vec3 look = player.m_20154_();
        // The vertical part has a floor of 0.42. Looking level gives 0·power + 0.3 = 0.3, which is
        // raised to 0.42, so every release lifts the player.
        player.m_20334_(look.f_82479_ * power,
                Math.max(0.42, look.f_82480_ * power + 0.3), look.f_82481_ * power);
        // Both flags are set right after the velocity change so the new motion is applied to the
        // player rather than overwritten.
        player.f_19812_ = true;
        player.f_19864_ = true;
        // The leap clears any fall distance built up so far.
        player.m_183634_();

        ShadowFx.ring(level, player.m_20182_(), 1.2, COLOUR, 16);
        ShadowFx.threadBurst(level, player.m_20182_(), 20, 0.4);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.9f, 1.3f);
        // Cooldown pair runs from 80 down to 25 ticks.
        cooldown(player, stack, scaleInt(stack, 80, 25));
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        int wound = ShadowData.readState(stack).m_128451_(WOUND);
        // Integer percentage: 20 of 40 shows 50 and 39 shows 97. The line turns DARK_AQUA only at
        // FULL.
        lines.add(Component.m_237110_("shadow.dradador.tension.wound",
                wound * 100 / FULL)
                .m_130940_(wound >= FULL ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
        lines.add(Component.m_237110_("shadow.dradador.tension.power",
                String.format("%.1f", scale(stack, 0.9, 2.4)))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
