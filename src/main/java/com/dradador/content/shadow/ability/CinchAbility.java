package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

/**
 * <b>Cinch</b> — while the wearer's health is at or below half, the chestplate
 * pulls nearby creatures toward her every half second, and hits no longer push
 * her sideways.
 */
public class CinchAbility extends ShadowAbility
{
    private static final int COLOUR = 0x6E2A2E;
    /** At or below this fraction of max health, Cinch is "drawn". */
    private static final float THRESHOLD = 0.5F;

    public CinchAbility()
    {
        super("cinch", ShadowRarity.UNCOMMON, ItemCategory.CHESTPLATE);
    }

    /**
     * Inclusive: at exactly half health, e.g. 10 of 20, Cinch is already drawn.
     */
    private static boolean cinched(LivingEntity owner)
    {
        return owner.m_21223_() <= owner.m_21233_() * THRESHOLD;
    }

    @Override
    public void onOwnerHurt(ServerLevel level, LivingEntity owner, ItemStack tool, LivingDamageEvent event)
    {
        if (!cinched(owner))
        {
            return;
        }
        // Steady her — while cinched, only vertical motion is kept.
        owner.m_20256_(owner.m_20184_().m_82542_(0.0D, 1.0D, 0.0D));
        // Marks the motion dirty so the new velocity reaches clients.
        owner.f_19864_ = true;
        ShadowFx.ring(level, owner.m_20182_(), 1.0D, COLOUR, 12);
    }

    @Override
    public void onOwnerKnockBack(LivingEntity owner, ItemStack tool, LivingKnockBackEvent event)
    {
        // The push comes after the damage event, so it is refused here while cinched.
        if (cinched(owner))
        {
            event.setCanceled(true);
        }
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player owner, ItemStack tool, boolean equipped)
    {
        if (!equipped || !cinched(owner))
        {
            return;
        }
        // Owner tick count gates effects: the ring every 5 ticks, the pull every 10 (half a
        // second), the sound every 40.
        if (owner.f_19797_ % 5 == 0)
        {
            ShadowFx.ring(level, owner.m_20182_(), 1.3D, COLOUR, 8);
        }
        if (owner.f_19797_ % 10 != 0)
        {
            return;
        }

        double radius = scale(tool, 4.0D, 9.0D);
        double strength = scale(tool, 0.12D, 0.30D);
        for (LivingEntity hostile : ShadowFx.around(level, owner, radius))
        {
            Vec3 to = owner.m_20182_().m_82546_(hostile.m_20182_());
            // 2.25 is 1.5 squared, so foes within 1.5 blocks are left where they are.
            if (to.m_82556_() < 2.25D)
            {
                continue; // close enough — no pile-up over the wearer
            }
            // The pull is added to existing velocity along a unit vector, so strength is blocks
            // per tick regardless of distance.
            hostile.m_20256_(hostile.m_20184_().m_82549_(to.m_82541_().m_82490_(strength)));
            hostile.f_19864_ = true;
            ShadowFx.thread(level, owner.m_146892_(), hostile.m_20191_().m_82399_(), 1, COLOUR);
        }
        if (owner.f_19797_ % 40 == 0)
        {
            ShadowFx.sound(owner, ModSounds.CLOTH_THREAD.get(), 0.4F, 0.6F);
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines)
    {
        lines.add(Component.m_237110_("shadow.dradador.cinch.radius",
                        String.format("%.0f", scale(stack, 4.0D, 9.0D)), (int) (THRESHOLD * 100))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
