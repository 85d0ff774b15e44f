package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Laststroke Sword. Its strike is a barrage along the look line, held back by a patience: it can only be released once no blow has landed for a while. Release cost 3.
 */
public class LaststrokeSword extends GaugeSwordItem {

    /**
     * Stack tag key holding the game time of the last landed blow or release.
     */
    private static final String LAST_BLOOD = "LastBlood";
    /** Ticks after the last landed blow before the strike can be released. */
    public static final int PATIENCE = 160;
    /** How far from the line a target may stand and still be struck. */
    private static final double WIDTH = 1.3;

    public LaststrokeSword(final Gauge gauge, final Item.Properties properties) {
        super(gauge, 0, -2.2F, properties);
    }

    @Override
    public boolean m_7579_(final ItemStack stack, final LivingEntity target, final LivingEntity attacker) {
        final boolean hurt = super.m_7579_(stack, target, attacker);
        if (attacker.m_9236_() instanceof final ServerLevel level) {
            // The time is recorded only on the server, since patience is checked only there.
            gaugeState(stack).m_128356_(LAST_BLOOD, level.m_46467_());
        }
        return hurt;
    }

    /** Ticks of patience remaining; 0 means the strike can be released. */
    public static int patienceLeft(final ItemStack stack, final long now) {
        // A stack with no recorded blow reads 0 here, so the patience has already run out once the
        // game time passes 160.
        final long last = readGaugeState(stack).m_128454_(LAST_BLOOD);
        // Example: with now = 1000 and last = 900, 160 - 100 = 60 ticks are left. The result never
        // goes below 0.
        return (int) Math.max(0, PATIENCE - (now - last));
    }

    @Override
    protected boolean release(final ServerLevel level, final ServerPlayer player, final ItemStack stack) {
        final long now = level.m_46467_();
        // A refusal returns false, so the release takes neither cost nor cooldown.
        if (patienceLeft(stack, now) > 0) {
            // Refuses, and says so quietly.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5F, 0.6F);
            return false;
        }
        final double length = scaled(stack, 5, 9);
        final float damage = (float) scaled(stack, 10, 18);
        final Vec3 from = player.m_146892_().m_82520_(0, -0.2, 0);
        final Vec3 direction = player.m_20154_();
        final Vec3 to = from.m_82549_(direction.m_82490_(length));
        // Several beams, not one, so it reads as a barrage.
        GaugeFx.beam(level, from, to, 0xF0E6DC, 8);
        GaugeFx.beam(level, from.m_82520_(0, 0.12, 0), to.m_82520_(0, 0.12, 0), colour(), 6);
        GaugeFx.beam(level, from.m_82520_(0, -0.12, 0), to.m_82520_(0, -0.12, 0), colour(), 6);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.5F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 0.7F);
        for (final LivingEntity victim : alongLine(level, player, from, direction, length)) {
            // Reset invulnerability so every victim takes the full blow.
            victim.f_19802_ = 0;
            victim.m_6469_(level.m_269111_().m_269075_(player), damage);
            GaugeFx.shell(level, victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0), 0.5, colour(), 12);
        }
        // The release itself restarts the patience, so two releases are always at least 160 ticks
        // apart.
        gaugeState(stack).m_128356_(LAST_BLOOD, now);
        return true;
    }

    /** Everything the swing passes through, nearest first — it would not stop at the one struck. */
    private List<LivingEntity> alongLine(final ServerLevel level, final ServerPlayer player, final Vec3 from, final Vec3 direction, final double length) {
        // The box spans from the start to the end of the line, grown by WIDTH on every side. It is
        // only a coarse filter; the exact distance checks follow.
        final AABB sweep = new AABB(from, from).m_82369_(direction.m_82490_(length)).m_82400_(WIDTH);
        final List<LivingEntity> hit = new ArrayList<>();
        for (final LivingEntity candidate : level.m_6443_(LivingEntity.class, sweep, e -> e != player && e.m_6084_())) {
            final Vec3 centre = candidate.m_20191_().m_82399_();
            final Vec3 offset = centre.m_82546_(from);
            // Projection of the target's centre onto the look line. Targets behind the player or
            // past the end of the line are skipped.
            final double along = offset.m_82526_(direction);
            if (along < 0 || along > length) {
                continue;
            }
            // Distance from the target's centre to the line itself. It must be within WIDTH for
            // the target to be struck.
            final double across = offset.m_82546_(direction.m_82490_(along)).m_82553_();
            if (across <= WIDTH) {
                hit.add(candidate);
            }
        }
        // Sorted by distance from the line's start, so the nearest victim is struck first.
        hit.sort(Comparator.comparingDouble(e -> e.m_20238_(from)));
        return hit;
    }

    @Override
    protected int cooldownTicks(final ItemStack stack) {
        return 40;
    }

    @Override
    protected int releaseCost() {
        return 3;
    }

    @Override
    protected void appendMechanic(final ItemStack stack, final List<Component> lines) {
        // The arguments are the damage, the length, and the beam count of 8 used by the first
        // beam.
        lines.add(Component.m_237110_(
            "tooltip.dradador.sword.laststroke.stat",
            String.format("%.1f", scaled(stack, 10, 18)),
            (int) scaled(stack, 5, 9),
            8
        ).m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(Component.m_237115_("tooltip.dradador.sword.laststroke.weak").m_130940_(ChatFormatting.DARK_RED));
    }
}
