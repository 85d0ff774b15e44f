package com.dradador.event;

import com.dradador.content.item.sword.QuenchBladeItem;
import com.dradador.registry.ModDamageTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Quench blade's guard. A player holding one in the main hand takes only part of a blow that
 * comes from in front, unless the damage is steam.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class QuenchEvents {

    /** Fraction of the damage that still lands on a guarded blow. */
    private static final float BLOCK = 0.15F;

    /**
     * Largest angle, in degrees, between the player's facing and the direction of the blow's source
     * that still counts as guarded.
     */
    private static final double GUARD_ARC = 100.0D;

    /**
     * Only players are guarded, and only on the logical server.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }
        // Steam is never guarded against.
        if (event.getSource().m_276093_(ModDamageTypes.STEAM)) {
            return;
        }
        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof QuenchBladeItem)) {
            return;
        }
        // This test runs before the direction check, so no guard applies when the value it reads
        // is zero or less.
        if (player.m_21324_(1.0F) <= 0.0F) {
            return;
        }
        // A blow with no source position is never guarded; see isInFront.
        if (!isInFront(player, event.getSource().m_7270_())) {
            return;
        }
        float taken = event.getAmount();
        // For example, a blow of 20 lands as 20 * 0.15 = 3.
        event.setAmount(taken * BLOCK);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 0.9F, 1.6F);

        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20186_() + 1.2D,
                    player.m_20189_(), 8, 0.3D, 0.3D, 0.3D, 0.2D);
        }
    }

    private static boolean isInFront(LivingEntity defender, Vec3 from) {
        if (from == null) {
            return false; // no direction known — no guard
        }
        // The vertical component is zeroed, so height difference never affects the angle.
        Vec3 toSource = from.m_82546_(defender.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // A source almost exactly level with the player, at under 0.01 blocks of horizontal
        // distance, has no usable direction and is always treated as in front.
        if (toSource.m_82556_() < 1.0E-4D) {
            return true; // standing in it
        }
        // Compare the facing with the horizontal direction to the source.
        Vec3 forward = Vec3.m_82498_(0.0F, defender.m_146908_());
        // The clamp keeps rounding in the dot product inside acos's domain. The limit applies to
        // either side of the facing, so the guarded arc spans 200 degrees in all.
        double angle = Math.toDegrees(Math.acos(Mth.m_14008_(
                forward.m_82541_().m_82526_(toSource.m_82541_()), -1.0D, 1.0D)));
        return angle <= GUARD_ARC;
    }
}
