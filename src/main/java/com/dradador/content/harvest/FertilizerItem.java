/*
 * Fertilizer item that, when used on a block, finds a garden bed either at the clicked spot or
 * under a clicked culture crop. It can push that crop one age stage and adds care to the bed. The
 * server writes both changes, while the client only predicts success from the current state. Only
 * on the server does a successful use take one item and play sound and particles.
 */
package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Raises the care of a garden bed (see {@code GardenBedBlock}). Acts on a
 * bed the player aims at, or on the bed beneath a culture crop; the
 * advancing kind also pushes that crop to its next stage.
 */
public class FertilizerItem extends Item {
    /**
     * Care passed to GardenBedBlock.addCare, which clamps the result to [0, MAX_CARE].
     */
    private final int care;
    private final boolean advances;

    public FertilizerItem(Properties properties, int care, boolean advances) {
        super(properties);
        this.care = care;
        this.advances = advances;
    }

    /** Care points granted per application. */
    public int care() {
        return care;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);

        // A culture crop redirects to the block below it. Any other clicked block must itself be a
        // bed, or the use passes with nothing spent.
        boolean onCrop = state.m_60734_() instanceof CultureCropBlock;
        BlockPos bed = onCrop ? pos.m_7495_() : pos;
        BlockState bedState = onCrop ? level.m_8055_(bed) : state;
        if (!(bedState.m_60734_() instanceof GardenBedBlock)) {
            return InteractionResult.PASS;
        }

        boolean advanced = false;
        if (onCrop && advances) {
            int age = state.m_61143_(CultureCropBlock.AGE);
            // Only stages below 3 advance. For example, age 2 becomes 3, while an age-3 crop is
            // left alone and the use then depends on care alone.
            if (age < 3) {
                if (!level.f_46443_) {
                    level.m_7731_(pos, state.m_61124_(CultureCropBlock.AGE, age + 1), 2);
                }
                // Set on both sides, so the client's success prediction agrees with the server
                // even though only the server writes the new age.
                advanced = true;
            }
        }

        // The client only predicts whether the bed could take more care.
        boolean conditioned = level.f_46443_
                ? bedState.m_61143_(GardenBedBlock.CARE) < GardenBedBlock.MAX_CARE
                : GardenBedBlock.addCare(level, bed, bedState, care);
        // Passing here spends nothing, for example when the crop is already at age 3 and the bed
        // is at MAX_CARE.
        if (!conditioned && !advanced) {
            return InteractionResult.PASS;
        }

        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Reached only on the server, so the stack shrinks once per use.
        context.m_43722_().m_41774_(1);
        level.m_5594_(null, pos, SoundEvents.f_144209_, SoundSource.BLOCKS,
                0.9F, advances ? 1.4F : 0.8F);
        if (level instanceof ServerLevel server) {
            // Particles spread over the top of the clicked block, with a different type for the
            // advancing kind.
            server.m_8767_(advances ? ParticleTypes.f_123790_ : ParticleTypes.f_123749_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    14, 0.35, 0.05, 0.35, 0.01);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.dradador.fertilizer.care", care)
                .m_130940_(ChatFormatting.GREEN));
        // Only the advancing kind gets the second tooltip line.
        if (advances) {
            tooltip.add(Component.m_237115_("tooltip.dradador.fertilizer.advances")
                    .m_130940_(ChatFormatting.GRAY));
        }
    }
}
