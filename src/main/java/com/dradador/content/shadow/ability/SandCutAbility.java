/*
 * Performs a melee sweep when the item is used. After the ready check, one reach value drives both
 * the drawn arc and the cone query. Every entity the cone returns is hurt, given a slowing effect
 * and pushed forward and slightly upward. The stack then loses one point of durability and enters
 * a cooldown, whether or not anything was hit.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Sand Cut</b> - right-click to slash in an arc: close foes take a mild hit,
 * are slowed, and launched low along your facing.
 */
public class SandCutAbility extends ShadowAbility {

    private static final int COLOUR = 0xD8C48A;
    /**
     * Shared by the arc effect and the cone query. The tooltip's literal 160 is twice this value
     * but is written out separately, so editing one does not update the other.
     */
    private static final double HALF_ANGLE = 80.0;

    public SandCutAbility() {
        super("sand_cut", ShadowRarity.COMMON, ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // Returning false before any effect means a use that is not ready spends neither
        // durability nor cooldown.
        if (!ready(player, stack)) return false;
        // Computed once so the drawn arc and the hit area always match; the tooltip formats the
        // same 4.0 to 8.5 pair.
        double reach = scale(stack, 4.0, 8.5);

        ShadowFx.arc(level, player, COLOUR, reach, HALF_ANGLE);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.9f, 1.4f);

        DamageSource src = level.m_269111_().m_269075_(player);
        Vec3 along = player.m_20154_().m_82542_(1.0, 0.0, 1.0).m_82541_();
        // A fraction of the player's attack damage: 8 attack damage at a factor of 0.45 gives 3.6
        // per target.
        float hurt = attackDamage(player) * (float) scale(stack, 0.45, 0.95);
        int slowTicks = scaleInt(stack, 80, 200);
        int slowLevel = scaleInt(stack, 1, 3);
        for (LivingEntity target : ShadowFx.cone(level, player, reach, HALF_ANGLE, false)) {
            target.m_6469_(src, hurt);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slowTicks, slowLevel, false, true));
            // Adds to the target's current motion: a factor of 0.45 with the player facing along x
            // adds (0.45, 0.25, 0).
            target.m_20256_(target.m_20184_()
                    .m_82549_(along.m_82490_(scale(stack, 0.45, 1.1)))
                    .m_82520_(0, 0.25, 0));
            target.f_19864_ = true;
            level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_(),
                    target.m_20189_(), 8, 0.3, 0.1, 0.3, 0.02);
        }

        // Costs one durability per use, not per target, and still applies when the cone returns no
        // one.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        cooldown(player, stack, scaleInt(stack, 140, 60));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> tooltip) {
        tooltip.add(Component.m_237110_("shadow.dradador.sand_cut.sweep",
                        String.format("%.1f", scale(stack, 4.0, 8.5)), 160)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
