/*
 * Extends BowItem so that releasing a drawn bow reads its power curve and velocity from the Bow it
 * was built with. On release, only a player shoots. The held time is turned into power, and below
 * 0.1 nothing happens. Otherwise the server spawns one Bolt, or three with wider spread for
 * COGBOW, each through loose, and damages the bow once. A sound plays except for DOWNBOW, and one
 * ammo item is used unless the shot is free. The tooltip shows the bow's description, its draw
 * time in seconds and the bowyer recipe that makes it.
 */
package com.dradador.content.bowcraft;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A bow whose power curve, draw time, velocity and fire mode are read off its {@link Bow}. */
public class LongbowItem extends BowItem {

    private static final int COG_BURST = 3;
    private static final float COG_SPREAD = 1.6F;

    private final Bow bow;

    public LongbowItem(Bow bow, Item.Properties props) {
        super(props.m_41503_(384));
        this.bow = bow;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        if (!(entity instanceof Player player)) return;

        boolean creative = player.m_150110_().f_35937_
                || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack ammo = player.m_6298_(stack);
        if (ammo.m_41619_() && !creative) return;
        // With no ammo, only a creative shot reaches this line, and it fires a fresh stack of the
        // substitute item.
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);

        // For example, releasing with 71980 ticks remaining gives drawn = 20, which bow.power then
        // maps to a power value.
        int drawn = this.m_8105_(stack) - remaining;
        float power = bow.power(drawn);
        // A weak draw returns before any bolt, damage, sound or ammo use.
        if (power < 0.1F) return;

        boolean freeArrow = creative && ammo.m_150930_(Items.f_42412_);
        if (!level.f_46443_) {
            // COGBOW fires three bolts at spread 1.6; every other bow fires one at 1.0. Bolts
            // after the first pass infinite, so only the first can be picked up and only one ammo
            // item is spent.
            int volleys = bow == Bow.COGBOW ? COG_BURST : 1;
            for (int i = 0; i < volleys; i++) {
                loose(level, player, stack, ammo, power, volleys > 1 ? COG_SPREAD : 1.0F,
                        freeArrow || i > 0);
            }
            // The bow is damaged once per release, not once per bolt.
            stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        }
        // The downbow looses silently.
        if (bow != Bow.DOWNBOW) {
            // The pitch rises with power by power * 0.5 on top of a randomised base.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                    1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        }

        // Ammo is spent only when the shot was not free and the player's creative ability flag is
        // clear.
        if (!freeArrow && !player.m_150110_().f_35937_) {
            ammo.m_41774_(1);
            // An emptied ammo stack is also removed from the inventory.
            if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /** Spawns one bolt with the bow's ballistics and applies the bow's enchantments to it. */
    private void loose(Level level, Player player, ItemStack bowStack, ItemStack round, float power,
                       float spread, boolean infinite) {
        Bolt shaft = new Bolt(level, player, bow, round);
        shaft.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F,
                power * bow.velocity(), spread);
        // This flag is set only for an exact full-power shot.
        if (power == 1.0F) shaft.m_36762_(true);

        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bowStack);
        // Each enchantment level adds 0.5 plus a flat 0.5 to the bolt's base value. For example,
        // level 2 adds 1.5.
        if (powerLevel > 0) shaft.m_36781_(shaft.m_36789_() + powerLevel * 0.5 + 0.5);
        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bowStack);
        if (punch > 0) shaft.m_36735_(punch);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, bowStack) > 0) {
            shaft.m_20254_(100);
        }
        if (infinite || player.m_150110_().f_35937_) {
            // Free, extra or creative bolts get CREATIVE_ONLY pickup, so they cannot be collected
            // back as ammo.
            shaft.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        }
        level.m_7967_(shaft);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.dradador." + bow.id() + ".desc").m_130940_(ChatFormatting.GRAY));
        // The draw time is shown in seconds at 20 ticks each, with one decimal. For example, 30
        // draw ticks shows as 1.5.
        tip.add(Component.m_237110_("tooltip.dradador.bow.draw",
                String.format(Locale.ROOT, "%.1f", bow.drawTicks() / 20.0F))
                .m_130940_(ChatFormatting.DARK_GRAY));

        // The bowyer recipe that makes this bow.
        Bowcraft.all().stream().filter(r -> r.output().equals(bow.id())).findFirst()
                .ifPresent(r -> RecipeHintItem.appendRecipe(tip, "bowyer", r.inputs()));
    }
}
