package com.dradador.content.item;

import com.dradador.content.CropGrowth;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** The Stimulator — after a successful hoe use, each block in a 5x3x5 box around the
 *  clicked block has a chance to advance one growth stage (see {@link CropGrowth}). */
public class RustaviteHoeItem extends HoeItem {

    /**
     * Box spans two blocks each way horizontally and one up and down: 5x3x5, 75 positions.
     */
    private static final int RADIUS = 2;            // 5x5 stimulation area
    private static final float STIMULATE_CHANCE = 0.35F;

    public RustaviteHoeItem(Tier tier, int attack, float speed, Item.Properties props) {
        super(tier, attack, speed, props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        // Let the base hoe till the soil it clicked; only if that took do we stimulate.
        InteractionResult result = super.m_6225_(ctx);
        // Stimulation runs only when the base till succeeded and only on the server, so the random
        // rolls happen once.
        if (result.m_19077_() && ctx.m_43725_() instanceof ServerLevel level) {
            stimulate(level, ctx.m_8083_());
        }
        return result;
    }

    private void stimulate(ServerLevel level, BlockPos center) {
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-RADIUS, -1, -RADIUS),
                center.m_7918_(RADIUS, 1, RADIUS))) {
            // Each position rolls independently at 35%, about 26 of 75 on average.
            if (level.f_46441_.m_188501_() < STIMULATE_CHANCE) {
                // A fresh immutable copy, since the box iterator reuses one mutable position.
                CropGrowth.advanceOneStage(level, p.m_7949_());
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip,
                        TooltipFlag flag) {
        tip.add(Component.m_237115_("tooltip.dradador.stimulator")
                .m_130940_(ChatFormatting.AQUA));
    }
}
