package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;

import org.jetbrains.annotations.Nullable;

/**
 * Farmland with a second axis, CARE (0..10):
 *
 *   water within 4 blocks, or rain above          → moisture 7
 *   otherwise                                     → moisture -1 per random tick
 *   bone dry, no crop growing                     → care -1 per random tick
 *
 * Watering adds care; harvests and hard landings spend it. A fresh bed
 * starts dry with care 2.
 */
public class GardenBedBlock extends FarmBlock {
    /**
     * The upper bound must stay equal to MAX_CARE, or addCare and water could set a value outside
     * the property's range.
     */
    public static final IntegerProperty CARE = IntegerProperty.m_61631_("care", 0, 10);
    public static final IntegerProperty MOISTURE = BlockStateProperties.f_61423_;

    /** Highest care a bed can hold. */
    public static final int MAX_CARE = 10;
    public static final int FRESH_CARE = 2;
    /** Care a harvest spends from the bed under the crop. */
    public static final int HARVEST_COST = 2;

    public GardenBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh bed starts dry with FRESH_CARE.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(MOISTURE, 0).m_61124_(CARE, FRESH_CARE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Lists MOISTURE itself, with no super call.
        builder.m_61104_(MOISTURE, CARE);
    }

    /** Care in [0, MAX_CARE]; a state without the property reads as 3. */
    public static int care(BlockState state) {
        // Matches careUnder, so plain ground and a state without CARE give crops the same reading.
        return state.m_61138_(CARE) ? state.m_61143_(CARE) : 3;
    }

    /** Care under the soil at {@code cropPos} — what a crop reads when it
     * rolls a growth stage. Non-bed ground reads 3. */
    public static int careUnder(LevelReader level, BlockPos cropPos) {
        BlockState below = level.m_8055_(cropPos.m_7495_());
        return below.m_60734_() instanceof GardenBedBlock ? care(below) : 3;
    }

    /**
     * Add {@code delta} care, clamped to [0, MAX_CARE], returning whether
     * anything changed.
     */
    public static boolean addCare(Level level, BlockPos pos, BlockState state, int delta) {
        if (!(state.m_60734_() instanceof GardenBedBlock)) {
            return false;
        }
        int current = state.m_61143_(CARE);
        // Example: care 9 with delta 3 gives 10; care 1 with delta -2 gives 0. Already at the
        // bound, nothing is written and false comes back.
        int next = Math.max(0, Math.min(MAX_CARE, current + delta));
        if (next == current) {
            return false;
        }
        level.m_7731_(pos, state.m_61124_(CARE, next), Block.UPDATE_ALL);
        return true;
    }

    /**
     * Soak the bed to full moisture and add one care, up to MAX_CARE.
     * Returns false when it is not a bed or is already fully wet.
     */
    public static boolean water(Level level, BlockPos pos, BlockState state) {
        if (!(state.m_60734_() instanceof GardenBedBlock)) {
            return false;
        }
        // An already wet bed gains no care from watering; only a dry-to-wet change adds the point.
        if (state.m_61143_(MOISTURE) >= 7) {
            return false;
        }
        int care = Math.min(MAX_CARE, state.m_61143_(CARE) + 1);
        level.m_7731_(pos, state.m_61124_(MOISTURE, 7).m_61124_(CARE, care), Block.UPDATE_ALL);
        return true;
    }

    /**
     * A crop at {@code cropPos} was harvested: spend HARVEST_COST care
     * from the bed beneath it.
     */
    public static void spend(Level level, BlockPos cropPos) {
        BlockPos bedPos = cropPos.m_7495_();
        BlockState state = level.m_8055_(bedPos);
        if (state.m_60734_() instanceof GardenBedBlock) {
            // Already at 0, spending changes nothing.
            addCare(level, bedPos, state, -HARVEST_COST);
        }
    }

    /**
     * Dry-out / recovery. Nearby water or rain soaks the bed; otherwise it
     * dries one step per random tick.
     */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int moisture = state.m_61143_(MOISTURE);
        boolean wet = m_53258_(level, pos) || level.m_46758_(pos.m_7494_());
        // Wet beds return before the care step, so they never lose care.
        if (wet) {
            if (moisture < 7) {
                level.m_7731_(pos, state.m_61124_(MOISTURE, 7), Block.UPDATE_ALL);
            }
            return;
        }
        // Example: from moisture 7 it takes seven dry ticks to reach 0; only the ticks after that
        // can cost care.
        if (moisture > 0) {
            level.m_7731_(pos, state.m_61124_(MOISTURE, moisture - 1), Block.UPDATE_ALL);
            return;
        }
        // Bone dry: only a bed with nothing growing on it loses care.
        if (!hasCrop(level, pos) && care(state) > 0) {
            level.m_7731_(pos, state.m_61124_(CARE, care(state) - 1), Block.UPDATE_ALL);
        }
    }

    /**
     * A living entity landing on the bed knocks off one care instead of
     * trampling it.
     */
    @Override
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
        // Needs a living entity, a fall over 0.6 blocks and some care left; the bed itself is
        // never replaced by a landing.
        if (!level.f_46443_ && distance > 0.6F && entity instanceof LivingEntity
                && care(state) > 0) {
            level.m_7731_(pos, state.m_61124_(CARE, care(state) - 1), Block.UPDATE_ALL);
            level.m_46796_(2001, pos, Block.m_49956_(state));
        }
        // Fall damage is applied on every landing, whether or not care was lost.
        entity.m_142535_(distance, 1.0F, level.m_269111_().m_268989_());
    }

    private static boolean hasCrop(LevelReader level, BlockPos pos) {
        Block above = level.m_8055_(pos.m_7494_()).m_60734_();
        // Either this mod's culture crops or vanilla crops stop the care loss.
        return above instanceof CultureCropBlock || above instanceof CropBlock;
    }

    private static boolean m_53258_(LevelReader level, BlockPos pos) {
        // Scans a 9x9 area on the bed's level and one above it, 162 positions, and stops at the
        // first match.
        for (BlockPos check : BlockPos.m_121940_(
                pos.m_7918_(-4, 0, -4),
                pos.m_7918_(4, 1, 4))) {
            FluidState fluid = level.m_6425_(check);
            if (fluid.m_205070_(FluidTags.f_13131_)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canSustainPlant(BlockState state, BlockGetter world, BlockPos pos, Direction facing, IPlantable plantable) {
        var type = plantable.getPlantType(world, pos.m_121945_(facing));
        // Only crop and plains plants may grow on a bed.
        return type == PlantType.CROP || type == PlantType.PLAINS;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // The swap is deferred to a scheduled tick one tick later, because this method must return
        // a state for the bed itself.
        if (direction == Direction.UP && !state.m_60710_(level, pos)) {
            level.m_186460_(pos, this, 1);
        }
        return state;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Checked again at tick time, so a cause that is gone by then leaves the bed in place.
        if (!state.m_60710_(level, pos)) {
            level.m_46597_(pos, Blocks.f_50493_.m_49966_());
        }
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Needs lang keys garden_bed .1 to .3 and .caveat.
        GardenTip.lines(tooltip, "garden_bed", 3);
        GardenTip.caveat(tooltip, "garden_bed");
    }
}
