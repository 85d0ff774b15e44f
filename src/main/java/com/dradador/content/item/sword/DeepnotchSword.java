/*
 * Release works in two steps on state kept in the stack's gauge. The first stores the player's y
 * as NOTCH and sets HAS_NOTCH. The second moves the looked-at living entity straight up or down
 * toward that y, clamped to a scaled cap, then clears the flag. clearHeightNear picks a landing y
 * whose block and the one above both pass m_60795_. While a notch is held, cooldownTicks returns
 * 20. A second release with no target returns false and keeps the notch.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Notch a height, then send a looked-at target vertically towards it, up to a capped distance,
 * landing on the nearest clear spot
 */
public class DeepnotchSword extends GaugeSwordItem {

    private static final String NOTCH = "NotchY";
    private static final String HAS_NOTCH = "HasNotch";
    private static final double REACH = 12.0;

    public DeepnotchSword(Gauge gauge, Item.Properties props) {
        super(gauge, 3, -2.4F, props);
    }

    @Override
    protected boolean release(ServerLevel level, ServerPlayer player, ItemStack stack) {
        CompoundTag tag = gaugeState(stack);
        // First release: record the height and succeed without moving anyone.
        if (!tag.m_128471_(HAS_NOTCH)) {
            tag.m_128347_(NOTCH, player.m_20186_());
            tag.m_128379_(HAS_NOTCH, true);
            Vec3 at = player.m_20182_();
            GaugeFx.column(level, at, 1.6, 0.9, colour());
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12107_, SoundSource.PLAYERS, 0.7F, 1.3F);
            return true;
        }
        LivingEntity target = lookedAt(player, REACH);
        if (target == null) return false; // notch kept; aim at someone to send them
        double notch = tag.m_128459_(NOTCH);
        double cap = scaled(stack, 10.0, 24.0);
        // dy is clamped to ±cap: with notch 100, target at 60 and cap 10, dy is 10, so the target
        // is aimed at 70, not 100.
        double dy = Math.max(-cap, Math.min(cap, notch - target.m_20186_()));
        double dest = clearHeightNear(level, target, target.m_20186_() + dy);
        Vec3 origin = target.m_20182_();
        // At least two rungs, otherwise one per whole block of travel; a 7.6 move gives 7, and the
        // loop over 0..rungs draws 8 beams including both ends.
        int rungs = (int) Math.max(2.0, Math.abs(dest - origin.f_82480_));
        for (int i = 0; i <= rungs; i++) {
            double y = origin.f_82480_ + (dest - origin.f_82480_) * i / rungs;
            GaugeFx.beam(level, new Vec3(origin.f_82479_ - 0.4, y, origin.f_82481_),
                    new Vec3(origin.f_82479_ + 0.4, y, origin.f_82481_), colour(), 4);
        }
        // The target keeps its x and z; only y changes.
        target.m_6021_(origin.f_82479_, dest, origin.f_82481_);
        target.f_19789_ = 0.0F;
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 0.7F);
        GaugeFx.column(level, new Vec3(origin.f_82479_, dest, origin.f_82481_), 1.2, 1.0, colour());
        // Cleared only after a successful send, so the next release records a new notch.
        tag.m_128379_(HAS_NOTCH, false);
        return true;
    }

    /**
     * Tries y = start, start+1, start-1, start+2, start-2 and so on, up to 7 each way, in the
     * target's column, and returns the first y whose block and the block above both pass m_60795_.
     * start is the wanted height clamped to [min, max] and floored.
     */
    private double clearHeightNear(ServerLevel level, LivingEntity target, double wanted) {
        int min = level.m_141937_() + 1;
        int max = level.m_151558_() - 2;
        int start = (int) Math.floor(Math.max(min, Math.min(max, wanted)));
        for (int radius = 0; radius < 8; radius++) {
            for (int sign : new int[]{1, -1}) {
                int y = start + sign * radius;
                // Rows outside min..max are skipped, not clamped, so near those limits only one
                // side is searched.
                if (y < min || y > max) continue;
                BlockPos pos = net.minecraft.core.BlockPos.m_274561_(
                        target.m_20185_(), y, target.m_20189_());
                if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                    return y;
                }
            }
        }
        // Returning the current y means the send moves the target to the height it already has.
        return target.m_20186_(); // no clear space nearby: stay put
    }

    /** Short cooldown while a notch is held */
    @Override
    protected int cooldownTicks(ItemStack stack) {
        return readGaugeState(stack).m_128471_(HAS_NOTCH) ? 20 : scaledInt(stack, 120, 70);
    }

    @Override
    protected void appendMechanic(ItemStack stack, List<Component> lines) {
        CompoundTag tag = readGaugeState(stack);
        if (tag.m_128471_(HAS_NOTCH)) {
            // The stored height is shown cut down to an int.
            lines.add(Component.m_237110_("tooltip.dradador.sword.deepnotch.notched",
                    (int) tag.m_128459_(NOTCH)).m_130940_(ChatFormatting.AQUA));
        } else {
            lines.add(Component.m_237115_("tooltip.dradador.sword.deepnotch.empty")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        lines.add(Component.m_237110_("tooltip.dradador.sword.deepnotch.stat",
                (int) scaled(stack, 10.0, 24.0)).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
