// Stand-in of Minecraft 1.20.1: CropBlock, plain.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraftforge.common.PlantType;

public class CropBlock extends BushBlock implements BonemealableBlock {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty f_52244_ = BlockStateProperties.AGE_7;

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(this.m_7959_(), 0));
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60713_(Blocks.f_50093_);
    }

    /** getAgeProperty */
    protected IntegerProperty m_7959_() {
        return f_52244_;
    }

    /** getMaxAge */
    public int m_7419_() {
        return MAX_AGE;
    }

    /** getAge */
    public int m_52305_(BlockState state) {
        return state.m_61143_(this.m_7959_());
    }

    /** getStateForAge */
    public BlockState m_52289_(int age) {
        return this.m_49966_().m_61124_(this.m_7959_(), age);
    }

    /** isMaxAge */
    public final boolean m_52307_(BlockState state) {
        return this.m_52305_(state) >= this.m_7419_();
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return !this.m_52307_(state);
    }

    /** randomTick: lit and lucky crops age by one. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The real randomTick first checks that the area is loaded and fires Forge's crop-grow pre
        // and post events, which can veto or follow the roll; this stub does neither.
        if (level.m_45524_(pos, 0) >= 9) {
            int age = this.m_52305_(state);
            if (age < this.m_7419_()) {
                float speed = m_52272_(this, level, pos);
                if (random.m_188503_((int) (25.0F / speed) + 1) == 0) {
                    level.m_7731_(pos, this.m_52289_(age + 1), 2);
                }
            }
        }
    }

    /** growCrops */
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        int age = Math.min(this.m_7419_(), this.m_52305_(state) + this.m_7125_(level));
        level.m_7731_(pos, this.m_52289_(age), 2);
    }

    /** getBonemealAgeIncrease */
    protected int m_7125_(Level level) {
        return 2 + level.f_46441_.m_188503_(4);
    }

    /** getGrowthSpeed: plain, wetter farmland grows faster. */
    protected static float m_52272_(Block block, BlockGetter level, BlockPos pos) {
        // This reads only the block directly below, giving 1 off farmland, 2 on dry and 4 on moist
        // farmland. The real method also adds a quarter share for each of the eight farmland
        // neighbours and halves the result when the same crop grows in adjacent rows.
        BlockState soil = level.m_8055_(pos.m_7495_());
        float speed = 1.0F;
        if (soil.m_60713_(Blocks.f_50093_)) speed = soil.m_61143_(FarmBlock.f_53243_) > 0 ? 4.0F : 2.0F;
        return speed;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return (level.m_45524_(pos, 0) >= 8 || level.m_45527_(pos)) && super.m_7898_(state, level, pos);
    }

    /** getBaseSeedId */
    protected ItemLike m_6404_() {
        // Returns the crop block itself, unlike the real CropBlock, which gives wheat seeds, so
        // the picked item here is the block's own item.
        return this;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this.m_6404_());
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return !this.m_52307_(state);
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        this.m_52263_(level, pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }

    @Override
    public PlantType getPlantType(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
        return PlantType.CROP;
    }
}
