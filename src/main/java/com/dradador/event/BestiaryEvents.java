package com.dradador.event;

import com.dradador.content.bestiary.Beastie;
import com.dradador.content.bestiary.Fiend;
import com.dradador.content.bestiary.Trait;
import com.dradador.content.bestiary.trait.CrossTraits;
import com.dradador.content.entity.ThrownSpear;
import com.dradador.content.spear.Spear;
import com.dradador.content.spear.SpearItem;
import com.dradador.registry.ModSpoils;

import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event hooks for the bestiary: fiends hearing a block break, the
 * looking glass turning a blow back, and the cinder spear smelting drops.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class BestiaryEvents {

    /** Radius in blocks within which fiends hear a block break. */
    private static final double EARSHOT = 12.0;

    private BestiaryEvents() {
    }

    @SubscribeEvent
    public static void heardThat(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Player culprit = event.getPlayer();
        // Inflating the one-block box by 12 gives a cube, not a sphere, so corners reach past 12
        // blocks.
        AABB earshot = new AABB(event.getPos()).m_82400_(EARSHOT);
        for (Fiend nearby : level.m_45976_(Fiend.class, earshot)) {
            // Every Fiend is used as a Beastie through this assignment; its trait checks decide
            // what follows.
            Beastie beastie = nearby;
            if (beastie.beast().has(Trait.HOLDS_A_GRUDGE)) {
                CrossTraits.HoldsAGrudge.resent(beastie);
            }
            // Both traits are checked separately, so a fiend with both is resented and woken by
            // the same break.
            if (beastie.beast().has(Trait.SLEEPS_AS_STONE)) {
                CrossTraits.SleepsAsStone.wake(beastie, culprit);
            }
        }
    }

    /**
     * A looking glass held in the off hand turns a living attacker's blow
     * back: the hurt is cancelled, the attacker takes the same amount, and
     * the glass loses one point of durability.
     */
    @SubscribeEvent
    public static void mirrored(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Client side returns early so the reflection and durability loss happen once.
        if (victim.m_9236_().m_5776_()) return;
        ItemStack glass = victim.m_6844_(EquipmentSlot.OFFHAND);
        if (!glass.m_150930_(ModSpoils.LOOKING_GLASS.get())) return;
        // Blows with no living causing entity, such as falls or fire, pass through untouched.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Self-inflicted damage is not mirrored, which would otherwise cancel and re-deal it to
        // the same entity.
        if (attacker == victim) return;

        // Cancelling before re-dealing means the victim takes nothing from this blow.
        event.setCanceled(true);
        // The reflected hit is a fresh LivingHurtEvent; if the attacker also holds a glass it can
        // bounce back again.
        attacker.m_6469_(victim.m_269291_().m_269374_(victim), event.getAmount());
        // The break callback fires when durability runs out and plays the off-hand break effect.
        glass.m_41622_(1, victim, living -> living.m_21166_(EquipmentSlot.OFFHAND));
        victim.m_9236_().m_5594_(null, victim.m_20183_(), SoundEvents.f_11983_,
                SoundSource.PLAYERS, 0.7F, 1.6F);
        if (victim.m_9236_() instanceof ServerLevel lvl) {
            lvl.m_8767_(ParticleTypes.f_175830_, victim.m_20185_(),
                    victim.m_20186_() + victim.m_20206_() * 0.6, victim.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.02);
        }
    }

    /**
     * A kill by the cinder spear smelts every drop that has a smelting
     * recipe. The count carries through: each raw item becomes its full
     * smelted result.
     */
    @SubscribeEvent
    public static void smeltedOnTheWayOut(LivingDropsEvent event) {
        // Runs for every death, but only kills credited to the cinder spear proceed.
        if (!burnedItDown(event)) return;
        Level level = event.getEntity().m_9236_();
        for (ItemEntity dropped : event.getDrops()) {
            ItemStack raw = dropped.m_32055_();
            Optional<SmeltingRecipe> shelf = level.m_7465_().m_44015_(RecipeType.f_44108_,
                    new SimpleContainer(raw), level);
            if (shelf.isEmpty()) continue;
            // The result is copied before resizing, so the recipe's own stored result is not
            // altered.
            ItemStack cooked = shelf.get().m_8043_(level.m_9598_()).m_41777_();
            if (cooked.m_41619_()) continue;
            // Output scales by input count: 5 raw of a 1-output recipe gives 5, a 2-output recipe
            // gives 10. This can exceed the stack's max size.
            cooked.m_41764_(cooked.m_41613_() * raw.m_41613_());
            dropped.m_32045_(cooked);
        }
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123744_, event.getEntity().m_20185_(),
                    event.getEntity().m_20186_() + 0.5, event.getEntity().m_20189_(),
                    12, 0.3, 0.3, 0.3, 0.02);
        }
    }

    /** The two ways a kill counts as the cinder spear's: thrown, or held in the killer's main hand. */
    private static boolean burnedItDown(LivingDropsEvent event) {
        // A thrown spear decides alone; a non-cinder thrown spear returns false even if the killer
        // holds a cinder one.
        if (event.getSource().m_7640_() instanceof ThrownSpear flying) {
            return flying.spear() == Spear.CINDER;
        }
        if (event.getSource().m_7639_() instanceof LivingEntity killer) {
            // Checks the killer's main hand at drop time, not what they held at the blow.
            return killer.m_21205_().m_41720_() instanceof SpearItem spear
                    && spear.spear() == Spear.CINDER;
        }
        return false;
    }
}
