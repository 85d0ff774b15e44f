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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;

/**
 * Stitched Guard — the hits it takes, it keeps. Every blocked blow is sewn into a tally. Lower the
 * shield with that tally built and the whole haul comes back at once, thrown out in a cone in
 * front of the wearer.
 */
public class StitchedGuardAbility extends ShadowAbility {

    private static final String SEWN = "Sewn";

    /** Below this, the tally is dropped without a release. */
    private static final float MIN_RELEASE = 4f;

    /** Most damage the tally can hold. */
    private static final float CAP = 40f;

    private static final int COOLDOWN = 60;

    public StitchedGuardAbility() {
        super("stitched_guard", ShadowRarity.UNCOMMON, ItemCategory.SHIELD);
    }

    @Override
    public void onShieldBlock(ServerLevel level, Player player, ItemStack stack, ShieldBlockEvent event) {
        CompoundTag s = ShadowData.state(stack);
        // Blocked damage adds up across blocks but never goes past 40.
        float sewn = Math.min(CAP, s.m_128457_(SEWN) + event.getBlockedDamage());
        s.m_128350_(SEWN, sewn);

        ShadowFx.threadBurst(level, player.m_20182_().m_82520_(0, 1.0, 0), 6, 0.25);
        // Pitch rises from 0.6 at an empty tally to 1.6 at a full one, so the sound tells how full
        // it is.
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.5f, 0.6f + (sewn / CAP));
    }

    @Override
    public void onStopUsing(ServerLevel level, Player player, ItemStack stack) {
        CompoundTag s = ShadowData.state(stack);
        float sewn = s.m_128457_(SEWN);
        // The tally is cleared before the checks, so lowering the shield with too little stored,
        // or while on cooldown, loses it.
        s.m_128473_(SEWN);
        if (sewn < MIN_RELEASE || !ready(player, stack)) return;

        double range = scale(stack, 3.5, 8.0);
        double half = 70.0;
        // For example, 20 stored at the lowest grade deals 10 and at the highest 32.
        float dmg = sewn * (float) scale(stack, 0.5, 1.6);

        // The stored force goes out the way the wearer is looking.
        ShadowFx.arc(level, player, 0x8A8A88, range, half);
        ShadowFx.ring(level, player.m_20182_(), 1.6, ShadowFx.clothDust(2f), 20);
        ShadowFx.sound(player, ModSounds.CLOTH_BRACE.get(), 1.0f, 0.9f);

        // Vertical look is dropped, so the push is always level, with a fixed upward lift added.
        Vec3 fly = player.m_20154_().m_82542_(1, 0, 1).m_82541_();
        for (LivingEntity t : ShadowFx.cone(level, player, range, half, false)) {
            t.m_6469_(level.m_269111_().m_269075_(player), dmg);
            Vec3 v = t.m_20184_();
            t.m_20256_(v.m_82549_(fly.m_82490_(scale(stack, 0.7, 1.5))).m_82520_(0, 0.3, 0));
            t.f_19864_ = true;
        }

        // Damage to the shield is reported for whichever hand is in use, since the shield can sit
        // in either.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        cooldown(player, stack, COOLDOWN);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        float s = ShadowData.readState(stack).m_128457_(SEWN);
        lines.add(Component.m_237110_("shadow.dradador.stitched_guard.sewn",
                String.format("%.1f", s), (int) CAP).m_130940_(s >= MIN_RELEASE ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
    }
}
