package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A leaves block that grows fruit. AGE climbs on random ticks; at 3 the
 * fruit can be picked.
 *
 * Ripeness is read, never stored: it comes from the canopy density
 * around the leaf and the light above it.
 */
public class FruitLeavesBlock extends LeavesBlock {
    /** Fruit stage; 3 means ripe fruit on the branch. */
    public static final IntegerProperty AGE = BlockStateProperties.f_61407_;

    private static final int LEAVES_PER_POINT = 9;
    private static final int CANOPY_RADIUS = 3;

    private final Orchard tree;

    public FruitLeavesBlock(BlockBehaviour.Properties properties, Orchard tree) {
        super(properties);
        this.tree = tree;
        // A placed leaf starts with no fruit.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(f_54418_, 7)
                .m_61124_(f_54419_, false)
                .m_61124_(f_221367_, false)
                .m_61124_(AGE, 0));
    }

    public Orchard tree() {
        return tree;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(AGE);
    }

    /** Every fruit leaf takes random ticks so its fruit can ripen. */
    @Override
    public boolean m_6724_(BlockState state) {
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The parent tick may remove the block, so the world is read again below; the passed state
        // may be stale.
        super.m_213898_(state, level, pos, random); // vanilla decay first

        if (!level.m_8055_(pos).m_60713_(this)) {
            return; // it decayed — nothing left to ripen
        }
        int age = state.m_61143_(AGE);
        if (age >= 3) {
            return; // fruited: waiting to be picked, not to ripen further
        }
        // One stage per roughly (growTicks / 200) lit random ticks.
        int seasons = Math.max(1, tree.growTicks() / 200);
        if (level.m_45524_(pos.m_7494_(), 0) >= LEAVES_PER_POINT
                && random.m_188503_(seasons) == 0) {
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), Block.UPDATE_CLIENTS);
        }
    }

    /** One point plus one per nine leaves around, plus one for a bright spot, clamped. */
    public int ripenessHere(LevelReader level, BlockPos pos) {
        int leaves = canopy(level, pos);
        // Example: 20 leaves around gives 1 + 20/9 = 3, and a bright spot makes it 4, before
        // clamping.
        int grade = 1 + leaves / LEAVES_PER_POINT;
        if (level.m_46803_(pos.m_7494_()) >= 14) {
            grade++;
        }
        return Ripeness.clamp(grade);
    }

    private int canopy(LevelReader level, BlockPos pos) {
        int count = 0;
        // A 7x7x7 cube of 343 positions, the leaf itself included. Only this exact block counts,
        // so leaves of other trees add nothing. Up to 343/9 = 38 points are possible, so the clamp
        // matters.
        for (BlockPos check : BlockPos.m_121940_(
                pos.m_7918_(-CANOPY_RADIUS, -CANOPY_RADIUS, -CANOPY_RADIUS),
                pos.m_7918_(CANOPY_RADIUS, CANOPY_RADIUS, CANOPY_RADIUS))) {
            if (level.m_8055_(check).m_60713_(this)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Picks the fruit: drops it graded by ripeness and resets the branch.
     * Returns false when there was nothing to take.
     *
     * <p>A {@code clean} pick adds one grade, can yield a pair at high
     * ripeness, and leaves the branch one stage short of fruit.
     */
    public boolean harvest(Level level, BlockPos pos, BlockState state, Player player, boolean clean) {
        if (state.m_61143_(AGE) < 3) {
            return false;
        }
        if (level.f_46443_) {
            // No drop on the client; returning true still marks the click as handled.
            return true; // consume the right-click either way
        }
        int ripeness = ripenessHere(level, pos) + (clean ? 1 : 0);
        // The pair threshold is checked after the clean bonus, so a clean pick needs base ripeness
        // 7 or more.
        int count = clean && ripeness >= 8 ? 2 : 1;
        m_49840_(level, pos, Ripeness.stack(ModHarvest.fruit(tree).get(), count, Ripeness.clamp(ripeness)));
        // A clean pick leaves AGE 2, so the branch is one stage short of fruit and needs one more
        // growth step.
        level.m_7731_(pos, state.m_61124_(AGE, clean ? 2 : 0), Block.UPDATE_ALL);
        level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 0.8F,
                clean ? 1.3F : 1.0F);
        return true;
    }

    /** Right-click with anything but pruning shears picks ripe fruit. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Pruning shears pass so the shears' own handling runs instead of a pick.
        if (player.m_21120_(hand).m_41720_() instanceof PruningShearsItem) {
            return InteractionResult.PASS;
        }
        if (!harvest(level, pos, state, player, false)) {
            return InteractionResult.PASS;
        }
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
