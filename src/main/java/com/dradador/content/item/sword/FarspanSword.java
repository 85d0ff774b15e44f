/*
 * Release finds a living entity in the player's view within a scaled range and swaps the two
 * positions. It zeroes f_19789_ on both, calls m_183634_ on the player, and hurts the other entity
 * for a scaled amount attributed to the player. With no target it returns false before anything
 * moves; releaseCost is overridden to 1.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Swap places with the looked-at target and hurt it lightly */
public class FarspanSword extends GaugeSwordItem {

    public FarspanSword(Gauge gauge, Item.Properties props) {
        super(gauge, 3, -2.4F, props);
    }

    @Override
    protected boolean release(ServerLevel level, ServerPlayer player, ItemStack stack) {
        double range = scaled(stack, 12.0, 26.0);
        LivingEntity other = lookedAt(player, range);
        if (other == null) return false;
        // Both positions are captured before either move; after the first m_6021_ the other
        // entity's old spot would otherwise be lost.
        Vec3 mine = player.m_20182_();
        Vec3 theirs = other.m_20182_();

        // Drawn before the swap, from the player's eye to half the target's height at its old
        // position.
        GaugeFx.beam(level, player.m_146892_(),
                theirs.m_82520_(0, other.m_20206_() * 0.5, 0), colour(), 6);

        other.m_6021_(mine.f_82479_, mine.f_82480_, mine.f_82481_);
        player.m_6021_(theirs.f_82479_, theirs.f_82480_, theirs.f_82481_);
        player.f_19789_ = 0;
        other.f_19789_ = 0;
        player.m_183634_();
        // The hurt lands after the swap, at the target's new spot, with an amount scaled between
        // 1.0 and 3.0.
        other.m_6469_(level.m_269111_().m_269075_(player), (float) scaled(stack, 1.0, 3.0));

        // Effects play at both old positions, which each party now occupies.
        for (Vec3 end : new Vec3[]{mine, theirs}) {
            GaugeFx.shell(level, end.m_82520_(0, 0.9, 0), 0.8, colour(), 24);
            level.m_8767_(ParticleTypes.f_123789_, end.f_82479_, end.f_82480_ + 0.8, end.f_82481_,
                    18, 0.3, 0.5, 0.3, 0.05);
        }
        level.m_6263_(null, mine.f_82479_, mine.f_82480_, mine.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.9F, 1.3F);
        level.m_6263_(null, theirs.f_82479_, theirs.f_82480_, theirs.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.9F, 1.3F);
        return true;
    }

    @Override
    protected int cooldownTicks(ItemStack stack) { return scaledInt(stack, 140, 70); }

    @Override
    protected int releaseCost() { return 1; }

    @Override
    protected void appendMechanic(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("tooltip.dradador.sword.farspan.stat",
                (int) scaled(stack, 12.0, 26.0)).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
