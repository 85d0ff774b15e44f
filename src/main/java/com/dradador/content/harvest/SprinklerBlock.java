package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A sprinkler. While water lies within {@link #SUPPLY} blocks, every {@link #PERIOD} ticks it
 * sets the {@linkplain GardenBedBlock garden beds} and farmland in the 5×2×5 area around and just
 * below it to full moisture. Without water it waters nothing.
 */
public class SprinklerBlock extends Block {

    /** Whether it is supplied with water — drives the spray particles. */
    public static final BooleanProperty ENABLED = BooleanProperty.m_61465_("enabled");

    /** The horizontal soak radius — a sprinkler covers the 5×5 yard centred on it. */
    public static final int RADIUS = 2;
    /** Ticks between soaks. */
    public static final int PERIOD = 160;

    private static final VoxelShape SHAPE = Shapes.m_83110_(
            Block.m_49796_(6, 0, 6, 10, 10, 10),
            Block.m_49796_(4, 10, 4, 12, 14, 12));

    public SprinklerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ENABLED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ENABLED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        // The tick chain starts on server placement; each tick reschedules itself, so it runs
        // every 160 ticks for as long as the block stays.
        if (!level.f_46443_) level.m_186460_(pos, this, PERIOD);
    }

    /** Whether any water lies within two blocks horizontally and one vertically. */
    private static boolean supplied(LevelReader level, BlockPos pos) {
        // Checks a 5×3×5 box, one block above and below the sprinkler, for any water fluid, source
        // or flowing.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-SUPPLY, -1, -SUPPLY),
                pos.m_7918_(SUPPLY, 1, SUPPLY))) {
            if (level.m_6425_(p).m_205070_(FluidTags.f_13131_)) return true;
        }
        return false;
    }

    /** The water-source reach around a sprinkler. */
    public static final int SUPPLY = 2;

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean on = supplied(level, pos);
        // Writes the state only on change, so a steady supply sends no block updates.
        if (state.m_61143_(ENABLED) != on) {
            level.m_7731_(pos, state.m_61124_(ENABLED, on), 3);
        }
        if (on) {
            // The area spans the sprinkler's own layer and the one below, 5×2×5 = 50 positions.
            for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-RADIUS, -1, -RADIUS),
                    pos.m_7918_(RADIUS, 0, RADIUS))) {
                // The position is made immutable before it is kept, since the iterator reuses its
                // mutable position.
                soak(level, p.m_7949_());
            }
        }
        level.m_186460_(pos, this, PERIOD);
    }

    /** Sets a garden bed or farmland to full moisture and spurts a few droplets. */
    private static void soak(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        boolean bed = state.m_60734_() instanceof GardenBedBlock;
        // A garden bed is read with the farmland moisture property, so beds must carry that
        // property.
        if (!bed && !state.m_60713_(Blocks.f_50093_)) return;
        // Moisture is capped at 7, so already soaked blocks are skipped and spawn no particles.
        if (state.m_61143_(FarmBlock.f_53243_) >= 7) return;
        level.m_7731_(pos, state.m_61124_(FarmBlock.f_53243_, 7), 3);
        level.m_8767_(ParticleTypes.f_123804_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.1, pos.m_123343_() + 0.5,
                2, 0.3, 0.0, 0.3, 0.0);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(ENABLED)) return;
        // A slow orbiting spray of droplets over the yard it waters.
        double angle = ((level.m_46467_() % 80) / 80.0) * Math.PI * 2.0;
        double sx = pos.m_123341_() + 0.5 + Math.cos(angle) * 1.2;
        double sz = pos.m_123343_() + 0.5 + Math.sin(angle) * 1.2;
        level.m_7106_(ParticleTypes.f_123769_, sx, pos.m_123342_() + 0.9, sz, 0.0, -0.05, 0.0);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        com.dradador.content.harvest.GardenTip.lines(tooltip, "sprinkler", 3);
        com.dradador.content.harvest.GardenTip.caveat(tooltip, "sprinkler");
    }
}
