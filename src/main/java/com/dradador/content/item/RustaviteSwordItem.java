/*
 * Sword that counts hits in a per-stack NBT integer and fires an arc on the fifth hit, on the
 * server only. m_7579_ raises the counter, calls discharge when it reaches HITS_PER_IMPULSE and
 * resets it to 0. discharge picks a target with findArcTarget and deals ARC_DAMAGE with a damage
 * source built from the attacker. It then draws particles from the struck target to the arc target
 * with drawArc and plays a sound at the struck target. The tooltip reads the same counter and
 * shows it as n of 5.
 */
package com.dradador.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Impulse: each hit charges the sword, kept in the stack's NBT; every 5th hit
 * discharges an arc at the nearest other living entity within 6 blocks of the target
 * that isn't allied with the attacker, or at the target itself if there is none.
 */
public class RustaviteSwordItem extends SwordItem {

    private static final String CHARGE_TAG = "ImpulseCharge";
    private static final int HITS_PER_IMPULSE = 5;
    private static final double ARC_RANGE = 6.0;
    private static final float ARC_DAMAGE = 4.0F;

    public RustaviteSwordItem(Tier tier, int attack, float speed, Item.Properties props) {
        super(tier, attack, speed, props);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean result = super.m_7579_(stack, target, attacker);
        // The counter changes only on a ServerLevel; elsewhere only the base hit result is
        // returned.
        if (attacker.m_9236_() instanceof ServerLevel level) {
            CompoundTag tag = stack.m_41784_();
            // A missing tag reads as 0, so the hits on a new stack count 1, 2, 3, 4, and the fifth
            // reaches 5, which discharges and resets the count.
            int charge = tag.m_128451_(CHARGE_TAG) + 1;
            if (charge >= HITS_PER_IMPULSE) {
                charge = 0;
                discharge(level, attacker, target);
            }
            // Written after the check, so a discharging hit stores 0 rather than 5.
            tag.m_128405_(CHARGE_TAG, charge);
        }
        return result;
    }

    private void discharge(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        LivingEntity arcTarget = findArcTarget(level, attacker, target);
        // When no other entity qualifies, the struck target takes a second hit in the same swing,
        // and its f_19802_ is set to 0 first.
        if (arcTarget == target) arcTarget.f_19802_ = 0;
        arcTarget.m_6469_(level.m_269111_().m_269104_(attacker, attacker), ARC_DAMAGE);
        // Particles run from the struck target to the arc target, so with no other entity in range
        // they collapse to the target's own position.
        drawArc(level, target.m_146892_(), arcTarget.m_146892_());
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11823_, SoundSource.PLAYERS, 0.7F, 1.6F);
    }

    private LivingEntity findArcTarget(ServerLevel level, LivingEntity attacker,
                                       LivingEntity target) {
        // Only entities whose bounds meet the target's box, grown by 6 blocks on every side, are
        // considered.
        AABB box = target.m_20191_().m_82400_(ARC_RANGE);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity candidate : level.m_45976_(LivingEntity.class, box)) {
            // The attacker, the struck target, entities for which m_6084_() is false, and entities
            // for which m_7307_(attacker) is true are all skipped.
            if (candidate == attacker || candidate == target || !candidate.m_6084_()
                    || candidate.m_7307_(attacker)) continue;
            double dist = candidate.m_20280_(target);
            // A strict comparison keeps the first candidate found when two lie at the same
            // distance.
            if (dist < bestDist) { bestDist = dist; best = candidate; }
        }
        return best != null ? best : target; // no other candidate: hit the target itself
    }

    private void drawArc(ServerLevel level, Vec3 from, Vec3 to) {
        // One segment per quarter block, with at least 4: a distance of 3 gives 12 segments, and
        // 0.5 still gives 4.
        int points = Math.max(4, (int) (from.m_82554_(to) * 4));
        // The loop bound is inclusive, so particles appear at both ends; 12 segments give 13
        // particles.
        for (int i = 0; i <= points; i++) {
            Vec3 p = from.m_165921_(to, i / (double) points);
            level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.dradador.impulse")
                .m_130940_(ChatFormatting.AQUA));
        // This is the same counter the hits update, so the tooltip shows progress toward the next
        // discharge.
        int charge = stack.m_41784_().m_128451_(CHARGE_TAG);
        tip.add(Component.m_237110_("tooltip.dradador.impulse.charge",
                charge, HITS_PER_IMPULSE).m_130940_(ChatFormatting.DARK_AQUA));
    }
}
