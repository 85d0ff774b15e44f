/*
 * On right-click, once ready, places a straight row of frost ThreadPatch entries along the
 * player's horizontal facing, damages entities in a 4-block, 45-degree cone, then takes one
 * durability and starts a cooldown. The patch count, patch life, damage factor and cooldown all
 * come from scale or scaleInt on the tool.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Frost Trail</b> — right-click slashes in a forward cone, damaging what it
 * hits, and lays a line of frost {@link ThreadPatch patches} ahead of the player.
 */
public class FrostTrailAbility extends ShadowAbility
{
    private static final int COLOUR = 0x9FD8E8;

    public FrostTrailAbility()
    {
        super("frost_trail", ShadowRarity.UNCOMMON, ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick()
    {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack tool)
    {
        if (!ready(player, tool))
        {
            return false;
        }
        int patches = scaleInt(tool, 3, 9);
        int life = scaleInt(tool, 120, 400);
        // Zeroing the vertical part before normalising keeps the row level when the player looks
        // up or down.
        Vec3 dir = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        // The first patch sits 1.5 ahead, with a step of 1.8 after that, so three patches land at
        // 1.5, 3.3 and 5.1 blocks.
        Vec3 start = player.m_20182_().m_82549_(dir.m_82490_(1.5D));
        for (int i = 0; i < patches; i++)
        {
            ThreadPatch.place(level, start.m_82549_(dir.m_82490_(i * 1.8D)),
                    ThreadPatch.Kind.FROST, life, player);
        }
        ShadowFx.arc(level, player, COLOUR, 4.0D, 45.0D);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 0.8F, 1.6F);
        // The damage is the player's attack damage times a factor from scale between 0.35 and 0.8.
        float damage = attackDamage(player) * (float) scale(tool, 0.35D, 0.8D);
        for (LivingEntity target : ShadowFx.cone(level, player, 4.0D, 45.0D, false))
        {
            target.m_6469_(level.m_269111_().m_269075_(player), damage);
        }
        tool.m_41622_(1, player, p -> p.m_21190_(hand));
        cooldown(player, tool, scaleInt(tool, 200, 90));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines)
    {
        // Shows patches times two and life divided by 20 using integer division, so a life of 130
        // shows as 6.
        lines.add(Component.m_237110_("shadow.dradador.frost_trail.seam",
                scaleInt(stack, 3, 9) * 2, scaleInt(stack, 120, 400) / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
