package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Shadow String</b> - fired arrows trail a thread; on impact a struck foe is hauled
 * toward you, or, while you are airborne, you are reeled toward a struck block.
 */
public class ShadowStringAbility extends ShadowAbility {

    /**
     * Keys in the arrow's persistent data; the impact side reads them, so both sides must agree.
     */
    static final String MARK = "YuruShadowAbility";
    static final String MARK_LEVEL = "YuruShadowLevel";

    public ShadowStringAbility() {
        super("shadow_string", ShadowRarity.RARE, ItemCategory.RANGED);
    }

    @Override
    public void onProjectileFired(ServerLevel level, Player player, ItemStack stack, AbstractArrow arrow) {
        // Tag the arrow with this ability and its grade so the impact can be handled later.
        arrow.getPersistentData().m_128359_(MARK, id());
        // Grade is stored on the arrow so the pull matches the bow at firing time, not whatever
        // the archer holds at impact.
        arrow.getPersistentData().m_128405_(MARK_LEVEL, grade(stack));
        ShadowFx.threadBurst(level, arrow.m_20182_(), 4, 0.1);
    }

    @Override
    public void onProjectileImpact(ServerLevel level, AbstractArrow arrow, HitResult hit) {
        // Only arrows whose owner is still a player react; others land normally.
        if (!(arrow.m_19749_() instanceof Player player)) return;
        // A missing grade reads as 0 and is raised to 1 so the pull is never below the lowest
        // grade.
        int grade = Math.max(1, arrow.getPersistentData().m_128451_(MARK_LEVEL));
        double pull = ShadowData.scale(grade, 0.6, 1.8);

        // Anchor is the exact hit location, used for the thread effect and the reel target.
        Vec3 anchor = hit.m_82450_();
        ShadowFx.thread(level, player.m_146892_(), anchor, 4);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.8f, 1.0f);

        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity living) {
            // Haul the struck foe toward the archer - a pull, not a shove.
            Vec3 inward = player.m_20182_().m_82546_(living.m_20182_()).m_82541_().m_82490_(pull);
            // Motion is replaced rather than added, so the foe's own momentum is cancelled by the
            // pull.
            living.m_20256_(inward.m_82520_(0, 0.28, 0));
            living.f_19864_ = true;
            ShadowFx.threadBurst(level, living.m_20182_(), 10, 0.3);
            return;
        }

        // Reeling needs the archer to be airborne; a block hit while grounded only shows the
        // thread.
        if (hit instanceof BlockHitResult && !player.m_20096_()) {
            // Reel the archer toward the anchor - only if it is worth travelling to.
            Vec3 toward = anchor.m_82546_(player.m_20182_());
            // Within 1.5 blocks of the anchor the archer is not moved.
            if (toward.m_82553_() > 1.5) {
                // Velocity is set, not added, so the reel overrides current motion with a small
                // lift.
                player.m_20256_(toward.m_82541_().m_82490_(pull).m_82520_(0, 0.25, 0));
                player.f_19864_ = true;
                player.f_19812_ = true;
                // Clears accumulated fall distance so a reel out of a fall does not bring fall
                // damage on landing.
                player.m_183634_();
            }
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> tooltip) {
        tooltip.add(Component.m_237110_("shadow.dradador.shadow_string.pull",
                        String.format("%.1f", scale(stack, 0.6, 1.8)))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
