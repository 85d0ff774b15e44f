package com.dradador.content.bowcraft;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A table two blocks wide and two deep. The front-left quarter is the main one and holds the
 * block entity; a click on any quarter opens its menu, and the four are placed and removed
 * together.
 */
public abstract class BigTableBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    /** The four quarters, in placing order; each lies right and back of the front-left one. */
    public enum Part implements StringRepresentable {
        /**
         * FRONT_LEFT must stay at offset (0, 0): placement checks and removal lookups both count
         * from it.
         */
        FRONT_LEFT(0, 0), FRONT_RIGHT(1, 0), BACK_LEFT(0, 1), BACK_RIGHT(1, 1);

        private final int right;
        private final int back;

        Part(int right, int back) {
            this.right = right;
            this.back = back;
        }

        /** Where this quarter lies from the front-left one of a table facing {@code facing}. */
        public Vec3i offset(Direction facing) {
            // Example: facing north, right is east and back is south, so BACK_RIGHT lies at (1, 0,
            // 1).
            Direction toRight = facing.m_122427_();
            Direction toBack = facing.m_122424_();
            return new Vec3i(toRight.m_122429_() * right + toBack.m_122429_() * back, 0,
                    toRight.m_122431_() * right + toBack.m_122431_() * back);
        }

        @Override
        public String m_7912_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    protected BigTableBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state is the main quarter, facing north.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, Part.FRONT_LEFT));
    }

    /** Drops the contents of the block entity at the front-left quarter, {@code mainPos}. */
    protected abstract void spill(Level level, BlockPos mainPos);

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, PART);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Render the block model; BaseEntityBlock would otherwise be invisible.
        return RenderShape.MODEL;
    }

    private static BlockPos mainPos(BlockState state, BlockPos pos) {
        // Subtracting a quarter's offset leads back to the front-left quarter from any of the
        // four.
        return pos.m_121996_(state.m_61143_(PART).offset(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The clicked spot becomes the front-left quarter; the other three must be free.
        Direction facing = context.m_8125_().m_122424_();
        BlockPos at = context.m_8083_();
        for (Part part : Part.values()) {
            BlockPos each = at.m_121955_(part.offset(facing));
            // Any one blocked spot, the clicked one included, stops the whole placement.
            if (!context.m_43725_().m_8055_(each).m_60629_(context)) return null;
        }
        // The default part is FRONT_LEFT, so the clicked block becomes the main quarter.
        return m_49966_().m_61124_(FACING, facing);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                        ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Only the server places the other three quarters; clients get them as block updates.
        if (level.f_46443_) return;
        Direction facing = state.m_61143_(FACING);
        for (Part part : Part.values()) {
            if (part != Part.FRONT_LEFT) {
                // Each quarter keeps this state's facing and changes only PART.
                level.m_7731_(pos.m_121955_(part.offset(facing)), state.m_61124_(PART, part), 3);
            }
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success so the hand swings; the screen is opened only by the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos main = mainPos(state, pos);
        // The menu comes from the main quarter's block entity, whichever quarter was clicked.
        if (level.m_7702_(main) instanceof MenuProvider table && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer, table, main);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) {
            // The front-left quarter spills while its block entity still stands; a quarter that
            // goes takes the rest of its table with it, whoever broke it.
            Part gone = state.m_61143_(PART);
            Direction facing = state.m_61143_(FACING);
            BlockPos main = mainPos(state, pos);
            if (gone == Part.FRONT_LEFT) spill(level, main);
            for (Part part : Part.values()) {
                BlockPos each = main.m_121955_(part.offset(facing));
                BlockState there = level.m_8055_(each);
                // A neighbour is broken only if it is this block, the matching quarter and the
                // same facing, so a table standing beside it is left alone.
                if (part != gone && there.m_60713_(this) && there.m_61143_(PART) == part
                        && there.m_61143_(FACING) == facing) {
                    // Broken with no drops. Each break runs this method again for that quarter,
                    // but quarters already removed no longer match, so it ends.
                    level.m_46961_(each, false);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
