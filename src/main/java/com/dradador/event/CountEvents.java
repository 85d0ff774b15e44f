package com.dradador.event;

import com.dradador.content.count.Count;
import com.dradador.content.count.CountFx;
import com.dradador.content.item.TallyStickItem;
import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The tally stick's strike and the count's release.
 *
 * <p>A notched tally stick replaces the vanilla attack with a notched hit of
 * its own: a notch is spent, refunded if the hit doesn't land, and refunded
 * again when the hit kills.
 *
 * <p>Respawning and cloning release the player's count via {@link Count#release}.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class CountEvents {

    private CountEvents() {
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        ItemStack stack = player.m_21205_();
        // Sticks with no notches fall back to the vanilla attack.
        if (!(stack.m_41720_() instanceof TallyStickItem) || TallyStickItem.notches(stack) <= 0) return;
        if (!(event.getTarget() instanceof LivingEntity victim) || !victim.m_6084_()) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Cancelling stops the vanilla attack, so the damage and swing costs below replace it.
        event.setCanceled(true);

        // Damage as a vanilla swing would deal it, scaled by the attack charge.
        float charge = player.m_36403_(0.5F);
        float base = (float) player.m_21133_(Attributes.f_22281_);
        float ench = EnchantmentHelper.m_44833_(stack, victim.m_6336_());
        // Full charge multiplies by 1.0; no charge by 0.2. Base 7 plus 1 enchant at half charge
        // gives 8 * 0.4 = 3.2.
        float amount = (base + ench) * (0.2F + charge * charge * 0.8F);

        // spent tracks whether a notch was actually taken, so the refunds below never add one not
        // removed.
        boolean spent = TallyStickItem.spend(stack);
        // Clear invulnerability ticks so this hit deals its full amount.
        victim.f_19802_ = 0;
        boolean landed = victim.m_6469_(ModDamageTypes.notched(level, player), amount);

        // The swing is spent: charge reset, movement dampened, durability and exhaustion paid.
        player.m_36334_();
        player.m_20256_(player.m_20184_().m_82542_(0.6, 1.0, 0.6));
        stack.m_41622_(1, player, holder -> holder.m_21166_(EquipmentSlot.MAINHAND));
        player.m_36399_(0.1F);

        if (!landed) {
            // Nothing was dealt, so the notch comes back.
            if (spent) TallyStickItem.refund(stack);
            return;
        }

        level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                ModSounds.TALLY_STRIKE.get(), SoundSource.PLAYERS, 1.0F,
                1.0F + player.m_217043_().m_188501_() * 0.1F);
        CountFx.taken(level, victim.m_20182_(), 2);
        // A kill refunds the notch, so killing blows leave the count unchanged.
        if (spent && !victim.m_6084_()) {
            // A kill with a spent notch gives the notch back.
            TallyStickItem.refund(stack);
            CountFx.given(level, player.m_20182_(), 1);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.TALLY_REFUND.get(), SoundSource.PLAYERS, 0.9F, 1.2F);
        }
        // Runs after any refund, so the kill refund is also held to the player's limit.
        TallyStickItem.clampTo(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Both respawn and clone release the count; a death respawn fires both, so release is
        // called twice.
        Count.release(event.getEntity());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Count.release(event.getEntity());
    }
}
