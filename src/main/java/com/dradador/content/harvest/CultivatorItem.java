/*
 * Using the item on any face but DOWN tries to till three spots along facing.m_122427_() through
 * the clicked block, counts the spots turned, and charges that many durability on the server. till
 * reports success on both sides but writes the GARDEN_BED state only where f_46443_ is false, so
 * both sides agree on the count and the result.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The cultivator. Used on earth, it turns a row of up to three blocks across the facing direction
 * into garden bed; each tilled block costs one durability.
 */
public class CultivatorItem extends Item {

    /**
     * Spots run from -REACH to REACH, so 1 gives three and 2 would give five.
     */
    public static final int REACH = 1;

    public CultivatorItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        BlockPos origin = context.m_8083_();
        if (context.m_43719_() == Direction.DOWN) return InteractionResult.PASS;
        Direction facing = context.m_8125_();
        Direction across = facing.m_122427_();

        int turned = 0;
        for (int step = -REACH; step <= REACH; step++) {
            BlockPos pos = origin.m_5484_(across, step);
            if (till(level, pos)) turned++;
        }
        // Nothing tilled means PASS, with no sound and no wear.
        if (turned == 0) return InteractionResult.PASS;

        if (!level.f_46443_) {
            level.m_5594_(null, origin, SoundEvents.f_11955_, SoundSource.BLOCKS, 1.0F, 0.9F);
            if (player != null) {
                // Durability cost equals spots turned, e.g. two workable spots cost 2; with no
                // player nothing is charged.
                context.m_43722_().m_41622_(turned, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
            }
        }
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    /** Turn one spot into garden bed; true if it worked. */
    private static boolean till(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Workable if the block is in BlockTags.f_144274_ or is Blocks.f_50093_, and the state at
        // pos.m_7494_() must also pass m_60795_.
        boolean workable = state.m_204336_(BlockTags.f_144274_)
                || state.m_60713_(Blocks.f_50093_);
        if (!workable || !level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        // An existing GardenBedBlock counts as not turned, so re-tilling a bed costs no
        // durability.
        if (state.m_60734_() instanceof GardenBedBlock) return false;
        if (!level.f_46443_) {
            level.m_7731_(pos, ModHarvest.GARDEN_BED.get().m_49966_(), 3);
        }
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.dradador.cultivator")
                .m_130940_(ChatFormatting.GRAY));
    }
}
