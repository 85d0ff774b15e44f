/*
 * A berry bush whose AGE climbs from 0 to Berry.MAX_AGE through chance growth or bonemeal. At full
 * age, using it drops berries and steps it back to age 1, while breaking it yields a loot list.
 * Both drop paths score the spot with ripenessHere and build the stack through Ripeness.stack, so
 * the light and neighbour rules there shape every graded drop. Thorny kinds hurt living entities
 * that move within a bush of age 1 or more.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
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

/**
 * A berry bush, its {@link Berry} fixed at construction. Grows through ages 0-3; once fully grown,
 * hand-harvest drops berries graded by the {@link Ripeness} of the bush's spot and resets the bush
 * to age 1. Thorny berries hurt living entities moving through the bush.
 */
public class BerryBushBlock extends BushBlock implements BonemealableBlock {

    /**
     * Values in use run 0 to Berry.MAX_AGE: the constructor sets 0, growth and bonemeal stop at
     * MAX_AGE, and harvest writes 1.
     */
    public static final IntegerProperty AGE = BlockStateProperties.f_61407_;

    private static final VoxelShape SHAPE_SPROUT = Block.m_49796_(3, 0, 3, 13, 8, 13);
    private static final VoxelShape SHAPE_GROWN = Block.m_49796_(1, 0, 1, 15, 16, 15);

    private final Berry berry;

    public BerryBushBlock(BlockBehaviour.Properties properties, Berry berry) {
        super(properties);
        this.berry = berry;
        m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    public Berry berry() {
        return berry;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        int age = state.m_61143_(AGE);
        // Ages 0 to MAX_AGE - 1 all map to the sprout box, so e.g. age 2 still gets the small
        // shape; only age 3 gets the grown one.
        return age == 0 ? SHAPE_SPROUT : age < Berry.MAX_AGE ? SHAPE_SPROUT : SHAPE_GROWN;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(ModHarvest.berry(berry).get());
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(AGE) < Berry.MAX_AGE;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(AGE);
        // Grows one step only below MAX_AGE, with a light reading of at least 9 at pos.m_7494_()
        // and a m_188503_(5) roll of 0; failing any check leaves the state untouched.
        if (age < Berry.MAX_AGE && level.m_45524_(pos.m_7494_(), 0) >= 9 && random.m_188503_(5) == 0) {
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
        }
    }

    /** Ripeness at this bush's spot: better with more light, worse with neighbouring bushes. */
    public int ripenessHere(LevelReader level, BlockPos pos) {
        // Grade starts at 2, gains 4 at light 15 or 2 at light 12-14, then 4 minus the number of
        // bush neighbours, so raw values run 2 to 10 before clamping; e.g. light 13 with one
        // neighbouring bush gives 2 + 2 + 3 = 7.
        int grade = 2;
        int light = level.m_46803_(pos.m_7494_());
        grade += light >= 15 ? 4 : light >= 12 ? 2 : 0;
        int crowd = 0;
        for (BlockPos side : List.of(pos.m_122012_(), pos.m_122019_(),
                pos.m_122029_(), pos.m_122024_())) {
            // Any BerryBushBlock counts, whatever its berry kind.
            if (level.m_8055_(side).m_60734_() instanceof BerryBushBlock) crowd++;
        }
        grade += 4 - crowd;
        return Ripeness.clamp(grade);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!berry.thorns() || level.f_46443_) return;
        // Age-0 sprouts never hurt, but a bush reset to age 1 by harvest still does.
        if (state.m_61143_(AGE) == 0) return;
        if (entity instanceof LivingEntity && entity.m_6095_() != EntityType.f_20452_
                && entity.m_6095_() != EntityType.f_20550_) {
            entity.m_7601_(state, new Vec3(0.8F, 0.75, 0.8F));
            // Damage of 1.0 needs a change of at least 0.003 between f_19790_/f_19792_ and
            // m_20185_/m_20189_ on either axis; e.g. dx 0.002 and dz 0.001 deal nothing.
            if (entity.f_19790_ != entity.m_20185_() || entity.f_19792_ != entity.m_20189_()) {
                double dx = Math.abs(entity.m_20185_() - entity.f_19790_);
                double dz = Math.abs(entity.m_20189_() - entity.f_19792_);
                if (dx >= 0.003 || dz >= 0.003) entity.m_6469_(level.m_269111_().m_269555_(), 1.0F);
            }
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        int age = state.m_61143_(AGE);
        if (age < Berry.MAX_AGE) return InteractionResult.PASS;
        // Only the side where f_46443_ is false drops items and changes state; the other side just
        // reports SUCCESS.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        int ripeness = ripenessHere(level, pos);
        // One berry, plus the m_188503_(2) roll, plus one more at ripeness 8 or above; e.g.
        // ripeness 9 with a roll of 1 gives 3.
        int count = 1 + level.f_46441_.m_188503_(2) + (ripeness >= 8 ? 1 : 0);
        m_49840_(level, pos, Ripeness.stack(ModHarvest.berry(berry).get(), count, ripeness));
        // Resets to 1 rather than 0, so the bush must grow two steps to be harvestable again.
        level.m_7731_(pos, state.m_61124_(AGE, 1), 3);
        level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F,
                0.8F + level.f_46441_.m_188501_() * 0.4F);
        return InteractionResult.CONSUME;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ServerLevel level = params.m_287258_();
        Vec3 origin = params.m_287159_(LootContextParams.f_81460_);
        // Without an origin, or below full age, the drop is one plain ungraded berry.
        if (origin == null || state.m_61143_(AGE) < Berry.MAX_AGE) {
            return List.of(new ItemStack(ModHarvest.berry(berry).get()));
        }
        BlockPos pos = BlockPos.m_274446_(origin);
        int ripeness = ripenessHere(level, pos);
        // Breaking a grown bush gives 2 plus the roll, with no ripeness bonus to the count, unlike
        // hand harvest.
        return List.of(Ripeness.stack(ModHarvest.berry(berry).get(),
                2 + level.f_46441_.m_188503_(2), ripeness));
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) {
        // Bonemeal is accepted only below MAX_AGE; the success check always passes and each
        // application adds one age, capped by Math.min.
        return state.m_61143_(AGE) < Berry.MAX_AGE;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state.m_61124_(AGE,
                Math.min(Berry.MAX_AGE, state.m_61143_(AGE) + 1)), 2);
    }
}
