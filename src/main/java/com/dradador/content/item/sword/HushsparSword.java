/*
 * Release applies GaugeEffects.hush, for a scaled duration, to every living Mob within a scaled
 * radius of a point 0.9 above the player's feet. It succeeds only if at least one mob was hushed.
 * The two shells and the sound play before the search, so they appear even when the release fails.
 * releaseCost is overridden to 1.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeEffects;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Hushes living mobs within a radius for a while */
public class HushsparSword extends GaugeSwordItem {

    public HushsparSword(Gauge gauge, Item.Properties props) {
        super(gauge, 3, -2.4F, props);
    }

    @Override
    protected boolean release(ServerLevel level, ServerPlayer player, ItemStack stack) {
        double radius = scaled(stack, 4.0, 9.0);
        int duration = scaledInt(stack, 60, 160);
        Vec3 at = player.m_20182_().m_82520_(0, 0.9, 0);
        GaugeFx.shell(level, at, radius * 0.45, colour(), 30);
        GaugeFx.shell(level, at, radius, colour(), 60);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 0.7F, 0.55F);
        int hushed = 0;
        // The box query returns a cube of side 2 × radius; the check below trims it to a sphere.
        for (Mob mob : level.m_6443_(Mob.class, new AABB(at, at).m_82400_(radius),
                m -> m.m_6084_())) {
            // Compares squared distances to avoid a square root: at radius 4, a mob offset (3, 0,
            // 3) gives 18 > 16 and is skipped, although it lies inside the cube.
            if (mob.m_20182_().m_82557_(at) > radius * radius) continue;
            GaugeEffects.hush(level, mob, duration);
            hushed++;
        }
        return hushed > 0; // no mob in reach: the release fails
    }

    @Override
    protected int cooldownTicks(ItemStack stack) { return scaledInt(stack, 200, 120); }

    @Override
    protected int releaseCost() { return 1; }

    @Override
    protected void appendMechanic(ItemStack stack, List<Component> lines) {
        // Duration is shown in whole seconds by integer division, so 90 ticks shows as 4.
        lines.add(Component.m_237110_("tooltip.dradador.sword.hushspar.stat",
                String.format("%.1f", scaled(stack, 4.0, 9.0)), scaledInt(stack, 60, 160) / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
