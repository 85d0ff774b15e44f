package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A sap tap set on the side of a cactus or a log. While its host stands it fills step by step,
 * and a flask draws the fill off: cactus juice from a cactus, the orchard's fruit juice (graded by
 * the tree's crown) from an orchard log, or tree sap from any other log. It breaks off when its
 * host goes.
 */
public class SapTapBlock extends HorizontalDirectionalBlock {
    /** 0 (dry) .. 4 (full). */
    public static final IntegerProperty FILL = IntegerProperty.m_61631_("fill", 0, 4);

    /**
     * Must match the upper bound of FILL; the tick stops rescheduling once fill reaches it.
     */
    public static final int MAX_FILL = 4;
    /** Ticks between fill steps on a log. */
    public static final int TREE_PERIOD = 420;
    /** Ticks between fill steps on a cactus. */
    public static final int CACTUS_PERIOD = 300;

    /**
     * Only horizontal facings are filled in; the shape lookup falls back to the north shape for
     * any other key.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        SHAPES.put(Direction.NORTH, Block.m_49796_(5, 4, 10, 11, 12, 16));
        SHAPES.put(Direction.SOUTH, Block.m_49796_(5, 4, 0, 11, 12, 6));
        SHAPES.put(Direction.WEST, Block.m_49796_(10, 4, 5, 16, 12, 11));
        SHAPES.put(Direction.EAST, Block.m_49796_(0, 4, 5, 6, 12, 11));
    }

    public SapTapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH).m_61124_(FILL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, FILL);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Falls back to the north shape if the facing has no entry.
        return SHAPES.getOrDefault(state.m_61143_(f_54117_), SHAPES.get(Direction.NORTH));
    }

    /** The host position — the block behind the face out of which the tap sticks. */
    private static BlockPos hostPos(BlockPos pos, BlockState state) {
        // The tap faces out of the clicked face, so its host lies one step opposite that facing.
        return pos.m_121945_(state.m_61143_(f_54117_).m_122424_());
    }

    /** Whether this host block may be tapped at all (a cactus or any log). */
    private static boolean tappable(BlockState host) {
        return host.m_60713_(Blocks.f_50128_) || host.m_204336_(BlockTags.f_13106_);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Top and bottom faces are refused, so the facing is always horizontal and hostPos stays
        // beside the tap.
        if (face.m_122434_().m_122478_()) return null;
        BlockState state = this.m_49966_().m_61124_(f_54117_, face);
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return tappable(level.m_8055_(hostPos(pos, state)));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour,
                              LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Only a change on the host side can detach the tap; other neighbour updates leave it.
        if (direction == state.m_61143_(f_54117_).m_122424_() && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return state;
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {
        if (!level.f_46443_) {
            // The first fill step is timed by the host at placement: 300 ticks on cactus, 420 on a
            // log.
            level.m_186460_(pos, this, period(level.m_8055_(hostPos(pos, state))));
        }
    }

    private static int period(BlockState host) {
        return host.m_60713_(Blocks.f_50128_) ? CACTUS_PERIOD : TREE_PERIOD;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockState host = level.m_8055_(hostPos(pos, state));
        // Returning without rescheduling ends the tick chain for a tap with no host.
        if (!tappable(host)) return; // the host is gone; don't keep ticking
        int fill = state.m_61143_(FILL);
        // Once full, no further tick is scheduled; a draw from full restarts the chain.
        if (fill < MAX_FILL) {
            level.m_7731_(pos, state.m_61124_(FILL, fill + 1), 3);
            level.m_186460_(pos, this, period(host));
        }
    }

    /** What this host yields — cactus juice, the orchard's fruit juice, or plain tree sap. */
    private static ItemStack draw(Level level, BlockPos hostPos, BlockState host) {
        if (host.m_60713_(Blocks.f_50128_)) {
            // Cactus juice is always grade 5, independent of surroundings.
            return JuiceItem.of(new ItemStack(Blocks.f_50128_), 5);
        }
        Orchard tree = ModHarvest.orchardOfLog(host.m_60734_());
        if (tree != null) {
            // Crown-weighted: a fuller canopy of this species' leaves feeds better juice.
            return JuiceItem.of(new ItemStack(ModHarvest.fruit(tree).get()), crownGrade(level, hostPos, tree));
        }
        return new ItemStack(ModHarvest.TREE_SAP.get());
    }

    /** Juice grade 1–10 from the host's own canopy of its tree species, within a 7×9×7 window. */
    private static int crownGrade(Level level, BlockPos hostPos, Orchard tree) {
        Block leaves = ModHarvest.leaves(tree).get();
        int count = 0;
        // The box spans the host column and 8 blocks above it, 3 out each way: 7×9×7 = 441
        // positions.
        for (BlockPos p : BlockPos.m_121940_(hostPos.m_7918_(-3, 0, -3), hostPos.m_7918_(3, 8, 3))) {
            if (level.m_8055_(p).m_60713_(leaves)) count++;
        }
        // One grade per 9 leaves, starting at 1: 0 leaves give 1, 27 give 4, 81 or more give 10.
        return com.dradador.content.harvest.Ripeness.clamp(1 + count / 9);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        int fill = state.m_61143_(FILL);
        // A dry tap or a non-flask hand passes so other interactions can run.
        if (fill <= 0) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(ModHarvest.FLASK.get())) return InteractionResult.PASS;
        // The client reports success without changing anything; the server does the draw.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockState host = level.m_8055_(hostPos(pos, state));
        ItemStack juice = draw(level, hostPos(pos, state), host);
        if (juice.m_41619_()) return InteractionResult.PASS;
        held.m_41774_(1);
        // Juice that does not fit in the inventory is dropped at the player.
        if (!player.m_150109_().m_36054_(juice)) player.m_36176_(juice, false);

        // A tap below full still has a scheduled tick, so only a full one needs a new one.
        boolean wasFull = fill >= MAX_FILL;
        level.m_7731_(pos, state.m_61124_(FILL, fill - 1), 3);
        if (wasFull) level.m_186460_(pos, this, period(host)); // refill cycle resumes after a draw
        level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 0.6F, 1.4F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        com.dradador.content.harvest.GardenTip.lines(tooltip, "sap_tap", 3);
    }
}
