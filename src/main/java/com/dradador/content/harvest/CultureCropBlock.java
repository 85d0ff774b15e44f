/*
 * One crop block class serves every culture, taking its growth shapes from the culture's form and
 * its drops from the culture's registered produce, seed and plantable items. Random ticks advance
 * the age by one step, with odds set by the soil and open air beside the plant and gated by a
 * reading from m_45524_ and, for thirsty cultures, nearby fluid. Using a plant at full age drops a
 * harvest sized by ripeness and resets it to age 1 rather than removing it. Ripeness adds
 * garden-bed care to a companion score from the four side neighbours, and both harvesting and
 * breaking share the same pick routine.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.PlantType;

/**
 * One crop block drives every culture: its height is read from the
 * {@link Culture}'s {@link Culture.Form}, and its produce comes from the
 * culture itself.
 */
public class CultureCropBlock extends CropBlock {

    /**
     * The shapes array has four entries and m_7419_ returns 3, so every age this property yields
     * must fall in 0..3 or m_5940_ indexes out of bounds.
     */
    public static final IntegerProperty AGE = BlockStateProperties.f_61407_;

    /** Ripeness gained next to a different culture, and lost next to the same one. */
    public static final int COMPANION_BONUS = 2;
    public static final int MONOCULTURE_PENALTY = 2;

    /**
     * Fixed for the block's lifetime; companion() compares cultures by identity, so two blocks
     * count as the same culture only when they hold the very same instance.
     */
    private final Culture culture;
    private final VoxelShape[] shapes; // indexed by age

    public CultureCropBlock(BlockBehaviour.Properties properties, Culture culture) {
        super(properties);
        this.culture = culture;
        this.shapes = buildShapes(culture.form());
    }

    public Culture culture() { return culture; }

    /**
     * Heights rise linearly from 2 at age 0 to the form's full height at age 3, and the footprint
     * is inset 2 on each horizontal side. With a full height of 14 the four heights are 2, 6, 10
     * and 14.
     */
    private static VoxelShape[] buildShapes(Culture.Form form) {
        VoxelShape[] out = new VoxelShape[4];
        for (int age = 0; age <= 3; age++) {
            double height = 2.0 + (form.fullHeight() - 2.0) * age / 3.0;
            out[age] = Block.m_49796_(2.0, 0.0, 2.0, 14.0, height, 14.0);
        }
        return out;
    }

    // --- vanilla crop contract ------------------------------------------------

    @Override
    protected IntegerProperty m_7959_() { return AGE; }

    @Override
    public int m_7419_() { return 3; }

    /**
     * super is not called, so AGE is the only property in this block's state definition.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE); // replaces CropBlock's age property
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes[m_52305_(state)];
    }

    /**
     * Also the fallback drop in m_49635_ when the loot parameters carry no position.
     */
    @Override
    protected ItemLike m_6404_() { return ModHarvest.plantable(culture).get(); }

    /**
     * Accepts one vanilla block, any block in the BlockTags.f_144274_ tag, or any GardenBedBlock,
     * whatever its state.
     */
    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60713_(Blocks.f_50093_) || state.m_204336_(BlockTags.f_144274_)
                || state.m_60734_() instanceof GardenBedBlock;
    }

    @Override
    public PlantType getPlantType(BlockGetter level, BlockPos pos) { return PlantType.PLAINS; }

    // --- growth ---------------------------------------------------------------

    private boolean conditionsMet(LevelReader level, BlockPos pos) {
        // Cultures that don't need water always pass. The others need the fluid tag in the 3x3 box
        // spanning the plant's own layer and the one below, 18 positions in all.
        if (!culture.needsWater()) return true;
        for (BlockPos near : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 0, 1))) {
            if (level.m_6425_(near).m_205070_(FluidTags.f_13131_)) return true;
        }
        return false;
    }

    /**
     * Starts at 1, adds 3 when the block below has a positive MOISTURE, adds 0.4 per point of
     * garden-bed care, and adds 0.5 when either of the two neighbours checked on one axis is air.
     */
    private float growthSpeed(LevelReader level, BlockPos pos) {
        BlockState soil = level.m_8055_(pos.m_7495_());
        float speed = 1.0F;
        if (soil.m_61138_(GardenBedBlock.MOISTURE) && soil.m_61143_(GardenBedBlock.MOISTURE) > 0) speed += 3.0F;
        if (soil.m_60734_() instanceof GardenBedBlock) speed += 0.4F * GardenBedBlock.care(soil);
        if (level.m_8055_(pos.m_122012_()).m_60795_() || level.m_8055_(pos.m_122019_()).m_60795_()) speed += 0.5F;
        return speed;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Stops growth when the surrounding area isn't loaded, so the neighbour reads below never
        // touch unloaded chunks.
        if (!level.isAreaLoaded(pos, 1)) return;
        if (level.m_45524_(pos, 0) < 9 || !conditionsMet(level, pos)) return;
        int age = m_52305_(state);
        if (age >= m_7419_()) return;
        float speed = growthSpeed(level, pos);
        // The roll succeeds with odds 1 in (int)(25 / speed) + 1. Bare soil gives speed 1 and odds
        // 1 in 26; a moist bed with no care gives 4, (int)6.25 = 6, so 1 in 7.
        boolean advance = random.m_188503_((int) (25.0F / speed) + 1) == 0;
        // The roll is handed to Forge as the default outcome, so event listeners can force or veto
        // the step; the post hook runs only when the age actually advanced.
        if (ForgeHooks.onCropsGrowPre(level, pos, state, advance)) {
            level.m_7731_(pos, m_52289_(age + 1), 2);
            ForgeHooks.onCropsGrowPost(level, pos, state);
        }
    }

    // --- companion planting ---------------------------------------------------

    /** Which neighbouring cultures help or hurt this plot. */
    public static int companion(LevelReader level, BlockPos pos, Culture self) {
        // Each flag is set at most once, so several matching neighbours score the same as one,
        // keeping the result within -2..+2.
        boolean ally = false, foe = false;
        for (BlockPos side : List.of(
                pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_())) {
            Block block = level.m_8055_(side).m_60734_();
            if (!(block instanceof CultureCropBlock crop)) continue;
            if (crop.culture() == self) foe = true;
            else ally = true;
        }
        int score = 0;
        if (ally) score += COMPANION_BONUS;
        // The monoculture penalty is waived while a scarecrow watches the plot. A plant with one
        // same-culture and one different-culture neighbour and no scarecrow scores 2 - 2 = 0.
        if (foe && !ScarecrowBlock.watching(level, pos)) score -= MONOCULTURE_PENALTY;
        return score;
    }

    public int ripenessHere(LevelReader level, BlockPos pos) {
        return Ripeness.clamp(GardenBedBlock.careUnder(level, pos) + companion(level, pos, culture));
    }

    // --- harvesting -----------------------------------------------------------

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Unripe plants pass, leaving the interaction to other handlers.
        if (m_52305_(state) < m_7419_()) return InteractionResult.PASS;
        // The client reports success at once; drops, reset, bed upkeep and sound happen only on
        // the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        int ripeness = ripenessHere(level, pos);
        for (ItemStack drop : pick(ripeness, level.f_46441_, false)) {
            m_49840_(level, pos, drop);
        }
        level.m_7731_(pos, m_52289_(1), 3); // the plant stays and regrows from age 1
        // Harvesting draws on the bed beneath after the plant is reset.
        GardenBedBlock.spend(level, pos);
        level.m_5594_(null, pos, SoundEvents.f_11838_, SoundSource.BLOCKS, 0.8F, 1.1F);
        return InteractionResult.CONSUME;
    }

    private List<ItemStack> pick(int ripeness, RandomSource random, boolean broken) {
        List<ItemStack> drops = new ArrayList<>();
        // Produce count steps with ripeness: 1 below 5, 2 for 5 to 8, 3 at 9 and above.
        int produce = 1 + (ripeness >= 5 ? 1 : 0) + (ripeness >= 9 ? 1 : 0);
        drops.add(Ripeness.stack(ModHarvest.produce(culture).get(), produce, ripeness));
        if (culture.form().hasSeed()) {
            // Ripeness 8+ gives 2 seeds, 4 to 7 gives 1, and below 4 a coin flip gives 1 or 0; a
            // broken plant adds one, so it always yields at least one seed.
            int seeds = ripeness >= 8 ? 2 : ripeness >= 4 ? 1 : (random.m_188503_(2) == 0 ? 1 : 0);
            if (broken) seeds += 1; // breaking the plant yields one more seed
            if (seeds > 0) drops.add(new ItemStack(ModHarvest.seed(culture).get(), seeds));
        } else if (broken || random.m_188503_(3) == 0) {
            drops.add(Ripeness.stack(ModHarvest.produce(culture).get(), 1, ripeness));
        }
        return drops;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ServerLevel level = params.m_287258_();
        Vec3 anchor = params.m_287159_(LootContextParams.f_81460_);
        // Without an origin the position can't be resolved, so a single plantable drops regardless
        // of age.
        if (anchor == null) return List.of(new ItemStack(m_6404_()));
        BlockPos pos = BlockPos.m_274446_(anchor);
        // Breaking an unripe plant returns just its plantable, with no produce.
        if (m_52305_(state) < m_7419_()) {
            return List.of(new ItemStack(ModHarvest.plantable(culture).get()));
        }
        return pick(ripenessHere(level, pos), level.f_46441_, true);
    }

    @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return false; }
    @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return false; }
}
