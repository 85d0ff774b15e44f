/*
 * Makes arrows fired in darkness leave thread snares. onProjectileFired checks the level's light
 * value at the player's block position. At or below LIGHT_LIMIT, it writes the ability id and the
 * stack's grade into the arrow's persistent data. onProjectileImpact reads that grade back and, on
 * a block hit, places a SNARE ThreadPatch with a duration scaled from it. The arrow's data is the
 * only link between firing and impact, because the stack is not passed to the impact handler.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Night Quiver: shots fired in near-darkness leave thread snares where they land. */
public class NightQuiverAbility extends ShadowAbility {

    /**
     * Highest light value that still marks the shot: 8 marks it, 9 does not.
     */
    private static final int LIGHT_LIMIT = 8;

    public NightQuiverAbility() { super("night_quiver", ShadowRarity.COMMON, ItemCategory.RANGED); }

    @Override
    public void onProjectileFired(ServerLevel level, Player player, ItemStack stack, AbstractArrow arrow) {
        if (level.m_46803_(player.m_20183_()) > LIGHT_LIMIT) return;
        arrow.getPersistentData().m_128359_("YuruShadowAbility", id());
        // The grade is stored here because the impact handler gets only the arrow and cannot read
        // it from the stack.
        arrow.getPersistentData().m_128405_("YuruShadowLevel", grade(stack));
        ShadowFx.threadBurst(level, arrow.m_20182_(), 3, 0.08);
    }

    @Override
    public void onProjectileImpact(ServerLevel level, AbstractArrow arrow, HitResult hit) {
        // Only block hits leave a snare.
        if (!(hit instanceof BlockHitResult)) return;
        Entity shooter = arrow.m_19749_();
        // A missing grade reads as 0 and is raised to 1, so the snare always gets a valid grade.
        int grade = Math.max(1, arrow.getPersistentData().m_128451_("YuruShadowLevel"));
        ThreadPatch.place(level, hit.m_82450_(), ThreadPatch.Kind.SNARE,
                ShadowData.scaleInt(grade, 100, 400), shooter instanceof Player p ? p : null);
        ShadowFx.threadBurst(level, hit.m_82450_(), 12, 0.35);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Ticks divided by 20 give seconds: 400 shows as 20.
        lines.add(Component.m_237110_("shadow.dradador.night_quiver.hold",
                scaleInt(stack, 100, 400) / 20).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
