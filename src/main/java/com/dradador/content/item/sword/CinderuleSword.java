/*
 * Keeps a heat count in the stack's gauge state. Each hit through m_7579_ adds HEAT_PER_HIT up to
 * MAX_HEAT. A full gauge makes m_6883_ hurt the selected holder, spaced by a game time stored
 * under SCALD_AT. Release spends all heat as a cone attack whose range, damage and burn grow with
 * heat; below MIN_VENT it plays a sound, returns false and leaves heat untouched. Reads go through
 * readGaugeState, writes through gaugeState, and the tooltip colours the heat line by the same two
 * thresholds.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;
import com.dradador.content.shadow.ShadowFx;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Heat. Each hit builds heat; release vents it as a burning cone */
public class CinderuleSword extends GaugeSwordItem {

    /**
     * NBT keys in the gauge state: HEAT holds 0..MAX_HEAT, and SCALD_AT holds the game time before
     * which the holder is not hurt again.
     */
    private static final String HEAT = "Heat";
    private static final String SCALD_AT = "ScaldAt";
    public static final int MAX_HEAT = 100;
    private static final int MIN_VENT = 20;
    private static final int HEAT_PER_HIT = 12;
    private static final double HALF_ANGLE = 38.0;

    public CinderuleSword(Gauge gauge, Item.Properties props) {
        super(gauge, 3, -2.4F, props);
    }

    /** Current heat stored on the stack */
    public static int heatOf(ItemStack stack) {
        return readGaugeState(stack).m_128451_(HEAT);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The superclass result is returned unchanged, and heat is added whether it was true or
        // false.
        boolean hit = super.m_7579_(stack, target, attacker);
        // Heat only changes when the attacker's level is a ServerLevel.
        if (attacker.m_9236_() instanceof ServerLevel level) {
            CompoundTag tag = gaugeState(stack);
            // Clamped: 96 + 12 = 108 becomes 100, so the stored value never exceeds MAX_HEAT.
            int heat = Math.min(MAX_HEAT, tag.m_128451_(HEAT) + HEAT_PER_HIT);
            tag.m_128405_(HEAT, heat);
            if (heat >= MAX_HEAT) { // scalds: glow at the guard
                level.m_8767_(ParticleTypes.f_123756_, attacker.m_20185_(), attacker.m_20186_() + 1,
                        attacker.m_20189_(), 2, 0.2, 0.2, 0.2, 0.0);
            }
        }
        return hit;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!selected || !(level instanceof ServerLevel sl) || !(entity instanceof ServerPlayer player)) return;
        // Only a full gauge hurts the holder; any lower heat returns here.
        if (heatOf(stack) < MAX_HEAT) return;
        CompoundTag tag = gaugeState(stack);
        long now = sl.m_46467_();
        // Rate limit: each scald pushes SCALD_AT 60 ticks ahead, so a full gauge hurts the holder
        // at most once every 60 game-time ticks.
        if (now < tag.m_128454_(SCALD_AT)) return;
        tag.m_128356_(SCALD_AT, now + 60L);
        player.m_6469_(sl.m_269111_().m_269047_(), 1.0F); // scalds its holder
        sl.m_8767_(ParticleTypes.f_175834_, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                5, 0.25, 0.25, 0.25, 0.01);
    }

    @Override
    protected boolean release(ServerLevel level, ServerPlayer player, ItemStack stack) {
        int heat = heatOf(stack);
        // Too little heat: the release fails and the heat is kept for a later vent.
        if (heat < MIN_VENT) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.4F, 1.7F);
            return false;
        }
        // At heat 60 with scaled giving 6.0: frac 0.6, range 6.0 × (0.55 + 0.27) = 4.92, damage
        // 2.0 + 3.6 = 5.6, burn 1 + (int) 1.8 = 2. At MIN_VENT the range is 64% of the scaled
        // value; at full heat it is 100%, with damage 8 and burn 4.
        double frac = heat / (double) MAX_HEAT;
        double range = scaled(stack, 4.0, 8.0) * (0.55 + 0.45 * frac);
        float damage = (float) (2.0 + heat * 0.06);
        int burn = 1 + (int) (frac * 3.0);

        // Flare layers: pale core, gauge colour, ember rind
        GaugeFx.splash(level, player, 0xFFE0A0, range, 19, 40);
        GaugeFx.splash(level, player, colour(), range * 0.85, 38, 80);
        GaugeFx.splash(level, player, 0x8A3A12, range * 0.6, 49.4, 50);
        level.m_8767_(ParticleTypes.f_123744_,
                player.m_20185_() + player.m_20154_().f_82479_ * 1.5,
                player.m_20188_() - 0.2,
                player.m_20189_() + player.m_20154_().f_82481_ * 1.5,
                24, 0.6, 0.4, 0.6, 0.05);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11874_, SoundSource.PLAYERS, 1.2F, 0.7F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11705_, SoundSource.PLAYERS, 0.8F, 0.6F);

        // Every entity ShadowFx.cone returns for this range and HALF_ANGLE takes damage attributed
        // to the player and is set burning for burn.
        for (LivingEntity victim : ShadowFx.cone(level, player, range, HALF_ANGLE, false)) {
            victim.m_6469_(level.m_269111_().m_269075_(player), damage);
            victim.m_20254_(burn);
        }
        // Heat is zeroed only on a successful vent, after damage and burn have been computed from
        // it.
        gaugeState(stack).m_128405_(HEAT, 0);
        return true;
    }

    @Override
    protected int cooldownTicks(ItemStack stack) { return scaledInt(stack, 60, 40); }

    @Override
    protected void appendMechanic(ItemStack stack, List<Component> lines) {
        int heat = heatOf(stack);
        // Red at full heat, gold once a vent is possible, dark grey below MIN_VENT.
        ChatFormatting tone = heat >= MAX_HEAT ? ChatFormatting.RED
                : heat >= MIN_VENT ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY;
        lines.add(Component.m_237110_("tooltip.dradador.sword.cinderule.heat", heat, MAX_HEAT)
                .m_130940_(tone));
        if (heat >= MAX_HEAT) {
            lines.add(Component.m_237115_("tooltip.dradador.sword.cinderule.scalding")
                    .m_130940_(ChatFormatting.RED));
        }
        lines.add(Component.m_237110_("tooltip.dradador.sword.cinderule.stat",
                String.format("%.1f", scaled(stack, 4.0, 8.0))).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
