/*
 * Lets a sword, axe or trident brace on right-click. onUse stores an expiry game time in the
 * stack's state. When the owner is next hurt before that time, onOwnerHurt clears the expiry, cuts
 * the damage and pushes nearby entities outward. That key is the only state the two methods share,
 * so a brace softens at most one blow and otherwise lapses with time.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/**
 * Stone Heart — brace for a few seconds; the first blow taken inside that window is reduced, and
 * everything standing close to the wearer is thrown back.
 */
public class StoneHeartAbility extends ShadowAbility {

    /**
     * Stack-state key holding the absolute game tick at which the brace ends.
     */
    private static final String BRACE_UNTIL = "BraceUntil";

    /** Colour of the brace rings. */
    private static final int COLOUR = 0x8A8A88;

    public StoneHeartAbility() {
        super("stone_heart", ShadowRarity.UNCOMMON,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        if (!ready(player, stack)) return false;
        CompoundTag s = ShadowData.state(stack);
        // The expiry is absolute. Braced at tick 1000 with 50 ticks, a blow at 1049 is reduced and
        // one at 1050 is not.
        s.m_128356_(BRACE_UNTIL, level.m_46467_() + scaleInt(stack, 50, 140));
        ShadowFx.ring(level, player.m_20182_(), 1.4, COLOUR, 20);
        ShadowFx.sound(player, ModSounds.CLOTH_BRACE.get(), 0.9f, 0.6f);
        // Passing true sends the text to the action bar rather than to chat.
        player.m_5661_(Component.m_237115_("shadow.dradador.stone_heart.braced")
                .m_130940_(ChatFormatting.GRAY), true);
        // The cooldown starts at the brace, not when the brace is spent.
        cooldown(player, stack, scaleInt(stack, 260, 120));
        return true;
    }

    @Override
    public void onOwnerHurt(ServerLevel level, LivingEntity owner, ItemStack stack, LivingDamageEvent event) {
        CompoundTag s = ShadowData.state(stack);
        long until = s.m_128454_(BRACE_UNTIL);
        // A missing key reads as 0, so with no brace the method returns at once.
        if (level.m_46467_() >= until) return;
        // Removed before anything else, so only this first blow is softened.
        s.m_128473_(BRACE_UNTIL);

        // The first blow inside the window is reduced.
        event.setAmount(event.getAmount() * (1f - (float) scale(stack, 0.6, 0.9)));

        // Everything close is thrown back.
        double burst = scale(stack, 3.0, 6.0);
        ShadowFx.ring(level, owner.m_20182_(), burst * 0.5, COLOUR, 24);
        ShadowFx.ring(level, owner.m_20182_(), burst, COLOUR, 32);
        ShadowFx.sound(owner, ModSounds.CLOTH_BRACE.get(), 1.1f, 0.5f);
        // With null as the player, the sound plays for everyone nearby, the owner included.
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0f, 0.6f);

        for (LivingEntity e : ShadowFx.around(level, owner, burst)) {
            // Unit direction pointing from the owner out to each entity.
            Vec3 out = e.m_20182_().m_82546_(owner.m_20182_()).m_82541_();
            // Replaces the entity's motion rather than adding to it: the unit direction times the
            // scaled force, plus 0.45 upward.
            e.m_20256_(out.m_82490_(scale(stack, 0.8, 1.6)).m_82520_(0, 0.45, 0));
            e.f_19864_ = true;
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Shows the window in seconds as a float, so 50 ticks reads 2.5, and the reduction as a
        // whole percent, so 0.75 reads 75.
        lines.add(Component.m_237110_("shadow.dradador.stone_heart.window",
                scaleInt(stack, 50, 140) / 20f, (int) (scale(stack, 0.6, 0.9) * 100)).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
