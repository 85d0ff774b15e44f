/*
 * Grants boots extra steps in mid-air, counted in the stack's state under STEPS. Each tick while
 * slotted, the count goes back to zero if any of the three checks on the player's state holds.
 * Otherwise a step needs the player to be falling, moving sideways and ready. Each step replaces
 * the vertical velocity with a small upward push. Once maxSteps are used, further attempts start a
 * RECOVERY cooldown instead.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Last Step: extra steps in mid-air, but only while falling and moving sideways. */
public class LastStepAbility extends ShadowAbility {

    private static final String STEPS = "Steps";
    /**
     * Compared with the squared horizontal speed, so no square root is needed: vx 0.06 and vz 0.05
     * give 0.0036 + 0.0025 = 0.0061, just enough.
     */
    private static final double MIN_SPEED_SQR = 0.006;
    /**
     * Cooldown in ticks when the steps run out.
     */
    private static final int RECOVERY = 40;

    public LastStepAbility() { super("last_step", ShadowRarity.RARE, ItemCategory.BOOTS); }

    private static int maxSteps(ItemStack s) { return scaleInt(s, 3, 24); }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean slotted) {
        if (!slotted) return;
        CompoundTag tag = ShadowData.state(stack);
        if (player.m_20096_() || player.m_150110_().f_35935_ || player.m_20159_()) {
            // Writes only when the count is non-zero, so the tag is not rewritten on every
            // grounded tick.
            if (tag.m_128451_(STEPS) != 0) tag.m_128405_(STEPS, 0);
            return;
        }
        Vec3 v = player.m_20184_();
        // Each step sets vertical velocity to +0.08, so the next step must wait until the player
        // drops faster than -0.08 again.
        boolean falling = v.f_82480_ < -0.08;
        boolean moving = v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_ > MIN_SPEED_SQR;
        if (!falling || !moving || !ready(player, stack)) return;
        int steps = tag.m_128451_(STEPS);
        if (steps >= maxSteps(stack)) {
            // Out of steps: wait before trying again.
            cooldown(player, stack, RECOVERY);
            return;
        }
        // The count rises before the push, so a player with maxSteps 3 gets exactly three pushes
        // per airborne stretch.
        tag.m_128405_(STEPS, steps + 1);
        // Light upward plant, keeping horizontal glide.
        player.m_20334_(v.f_82479_, 0.08, v.f_82481_);
        player.f_19864_ = true;
        player.m_183634_();
        // Effects sit 0.1 below the player's position, under the feet.
        Vec3 feet = player.m_20182_().m_82520_(0, -0.1, 0);
        ShadowFx.ring(level, feet, 0.45, ShadowFx.clothDust(1.5f), 8);
        ShadowFx.threadBurst(level, feet, 3, 0.15);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.last_step.steps", maxSteps(stack))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
