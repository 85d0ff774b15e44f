/*
 * Defines a gauge sword with two effects. m_6883_ tops up a server player's air value (m_20146_)
 * to m_6062_ whenever the player is in fluid tag f_13131_. Release opens a pocket through
 * GaugeEffects.openPocket just above the looked-at ground. Radius, duration and cooldown come from
 * the inherited scaled and scaledInt helpers, and appendMechanic calls them with the same bounds,
 * so the tooltip shows the same figures release uses.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeEffects;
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
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Breathe: keeps its holder's air full underwater; release opens an air pocket at the looked-at ground */
public class ChokemarkSword extends GaugeSwordItem {

    private static final double PLACE_RANGE = 10.0;

    public ChokemarkSword(Gauge gauge, Item.Properties props) {
        super(gauge, 3, -2.4F, props);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Returns at once unless the stack is selected, f_46443_ is false and the entity is a
        // ServerPlayer; the pattern binding supplies the player for the rest of the method.
        if (!selected || level.f_46443_ || !(entity instanceof ServerPlayer player)) return;
        // Writes only when m_20146_ is below m_6062_, so a value that is already full is left
        // alone.
        if (player.m_204029_(FluidTags.f_13131_) && player.m_20146_() < player.m_6062_()) {
            player.m_20301_(player.m_6062_()); // Breathe: refill air
            // Particles go out only when f_19797_ is a multiple of 20, so just one refill call in
            // twenty shows bubbles.
            if (player.f_19797_ % 20 == 0) {
                ((ServerLevel) level).m_8767_(ParticleTypes.f_123772_,
                        player.m_20185_(), player.m_20188_(), player.m_20189_(), 2, 0.2, 0.2, 0.2, 0.0);
            }
        }
    }

    @Override
    protected boolean release(ServerLevel level, ServerPlayer player, ItemStack stack) {
        // Lifted one block so the pocket is centred above the ground point found within
        // PLACE_RANGE rather than inside it.
        Vec3 at = lookedAtGround(player, PLACE_RANGE).m_82520_(0, 1, 0);
        double radius = scaled(stack, 3.0, 6.0);
        int duration = scaledInt(stack, 80, 160);
        GaugeEffects.openPocket(level, at, radius, duration, colour());
        // Four nested shells, from the full radius down to a quarter of it, with the count
        // argument growing with i: i=4 gives radius and 42, i=1 gives radius/4 and 18.
        for (int i = 4; i >= 1; i--) {
            GaugeFx.shell(level, at, radius * i / 4.0, colour(), 10 + i * 8);
        }
        level.m_8767_(ParticleTypes.f_123772_, at.f_82479_, at.f_82480_, at.f_82481_,
                30, radius * 0.4, radius * 0.4, radius * 0.4, 0.0);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11824_,
                SoundSource.PLAYERS, 0.9F, 0.6F);
        // Release here never fails; it has no target or charge to check.
        return true;
    }

    @Override
    protected int cooldownTicks(ItemStack stack) { return scaledInt(stack, 200, 120); }

    @Override
    protected void appendMechanic(ItemStack stack, List<Component> lines) {
        // Integer division turns ticks into whole seconds, so 90 ticks shows as 4.
        lines.add(Component.m_237110_("tooltip.dradador.sword.chokemark.stat",
                String.format("%.1f", scaled(stack, 3.0, 6.0)), scaledInt(stack, 80, 160) / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(Component.m_237115_("tooltip.dradador.sword.chokemark.breathe")
                .m_130940_(ChatFormatting.AQUA));
    }
}
