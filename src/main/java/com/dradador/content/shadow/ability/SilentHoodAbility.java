package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Silent Hood — passive. While worn and the wearer crouches, mobs cannot take the wearer as a
 * target, and monsters nearby that are already hunting the wearer lose track of them.
 */
public class SilentHoodAbility extends ShadowAbility {

    public SilentHoodAbility() {
        super("silent_hood", ShadowRarity.UNCOMMON, ItemCategory.HELMET);
    }

    /** True while the given player is crouching with a Silent Hood on their head. */
    public static boolean isHooded(Player player) {
        // Only crouching counts, so standing up ends the effect at once.
        if (!player.m_6047_()) return false;
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        ShadowAbility ability = ShadowData.ability(head);
        return ability instanceof SilentHoodAbility;
    }

    @Override
    public void onTargeted(ServerLevel level, Player wearer, ItemStack stack, LivingChangeTargetEvent event) {
        // A crouching wearer cannot be picked as a target.
        if (wearer.m_6047_()) event.setCanceled(true);
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean selected) {
        // Every half second, monsters in range that are hunting the wearer lose their target.
        if (!selected || !player.m_6047_()) return;
        // Runs every 10 ticks, which is half a second at 20 ticks a second.
        if (player.f_19797_ % 10 != 0) return;

        double radius = scale(stack, 8.0, 26.0);
        // Only monsters whose current target is this player are cleared; other mobs and other
        // targets are left alone.
        for (Mob mob : level.m_6443_(Mob.class, player.m_20191_().m_82400_(radius),
                m -> m instanceof Monster && m.m_5448_() == player)) {
            mob.m_6710_(null);
            ShadowFx.thread(level, mob.m_146892_(), player.m_146892_().m_82520_(0, 0.3, 0), 2);
        }

        // A faint drift at the eyes, once a second.
        if (player.f_19797_ % 20 == 0) ShadowFx.motes(level, player.m_146892_(), 2, 0.25);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // The tooltip rounds to a whole number, while the real radius is the unrounded scale
        // value.
        lines.add(Component.m_237110_("shadow.dradador.silent_hood.radius",
                scaleInt(stack, 8, 26)).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
