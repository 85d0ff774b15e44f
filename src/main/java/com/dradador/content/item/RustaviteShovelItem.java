/*
 * Shovel whose block-mined hook, on the server and with a Player as miner, also breaks the two
 * neighbours beside a mined block in the BlockTags.f_144283_ tag. The two side positions are
 * worked out from the player's facing. digSide checks each neighbour on its own, so one side can
 * be broken while the other is skipped. Both extra breaks run in one ExtraBreak.guarded call, and
 * nothing extra happens while ExtraBreak.isActive() is true.
 */
package com.dradador.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Trench: digging a shovel-mineable block also digs the shovel-mineable blocks to its
 * left and right, as seen from the player's facing.
 */
public class RustaviteShovelItem extends ShovelItem {

    public RustaviteShovelItem(Tier tier, float attack, float speed, Item.Properties props) {
        super(tier, attack, speed, props);
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos,
                           LivingEntity miner) {
        // The base result is returned as is, whatever happens to the side blocks.
        boolean result = super.m_6813_(stack, level, state, pos, miner);
        if (!level.f_46443_ && !ExtraBreak.isActive() && miner instanceof Player player) {
            // The sides are perpendicular to the direction the player faces.
            if (!state.m_204336_(BlockTags.f_144283_)) return result;
            Direction side = player.m_6350_().m_122427_();
            ExtraBreak.guarded(() -> {
                digSide(level, pos.m_121945_(side), player, stack);
                // The second call uses the side opposite the first, so both neighbours of the
                // mined block are covered.
                digSide(level, pos.m_121945_(side.m_122424_()), player, stack);
            });
        }
        return result;
    }

    private void digSide(Level level, BlockPos pos, Player player, ItemStack stack) {
        BlockState s = level.m_8055_(pos);
        // A neighbour for which m_60795_() is true, or one outside the same tag, is left
        // untouched.
        if (s.m_60795_() || !s.m_204336_(BlockTags.f_144283_)) return;
        if (s.m_60800_(level, pos) < 0) return; // unbreakable
        // Breaks the block with the player's own stack, as ExtraBreak does for the pickaxe.
        ExtraBreak.breakAsPlayer(level, pos, s, player, stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.dradador.trench")
                .m_130940_(ChatFormatting.AQUA));
    }
}
