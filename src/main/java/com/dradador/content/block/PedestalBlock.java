/*
 * Holds at most one trophy in a PedestalBlockEntity and renders as a normal model with a fixed
 * three-part outline. The use handler has two branches. On an empty pedestal it moves one item
 * from a held trophy stack onto the entity. On a filled pedestal with an empty hand it moves the
 * item into the player's inventory. World changes happen only when level.f_46443_ is false, while
 * both sides return the same m_19078_ result. Removal to a different block drops the held item,
 * and a ticker calling PedestalBlockEntity::serverTick exists only when level.f_46443_ is false.
 */
package com.dradador.content.block;

import com.dradador.content.block.entity.PedestalBlockEntity;
import com.dradador.content.trophy.Trophy;
import com.dradador.content.trophy.TrophyItem;
import com.dradador.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Trophy Pedestal: holds a single trophy.
 *
 * <p>Right-clicking with a trophy places one on an empty pedestal;
 * right-clicking with an empty hand takes it back.  The front faces the
 * player on placement.  Breaking the pedestal drops the trophy it holds.
 */
public class PedestalBlock extends BaseEntityBlock
{
    /**
     * FACING and OCCUPIED must both be added in m_7926_; otherwise the constructor's m_61124_
     * calls on the default state would fail.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty OCCUPIED = BlockStateProperties.f_61445_;

    /** The pedestal's light level. */
    public static final int LIGHT = 7;

    /**
     * Boxes are in sixteenths of a block: a 12-wide base up to 2, a 7-wide column up to 11, and a
     * 10-wide top up to 14, so the outline ends at 14/16 height.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(2, 0, 2, 14, 2, 14),    // base
            Block.m_49796_(4.5, 2, 4.5, 11.5, 11, 11.5), // column
            Block.m_49796_(3, 11, 3, 13, 14, 13)); // top

    public PedestalBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        // A freshly created pedestal state faces NORTH and is unoccupied until placement or other
        // code changes it.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(OCCUPIED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(FACING, OCCUPIED);
    }

    /**
     * Only FACING is set here, so a placed pedestal keeps OCCUPIED false from the default state.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context)
    {
        // Face the placer.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        // One shape serves every FACING, which works because every box is centred and symmetric in
        // x and z, for example 2..14 and 4.5..11.5.
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state)
    {
        // Render the block model; BaseEntityBlock would otherwise be invisible.
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit)
    {
        // If no pedestal entity is present, PASS lets the click fall through to other handling
        // instead of claiming it.
        if (!(level.m_7702_(pos) instanceof PedestalBlockEntity pedestal)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        if (pedestal.isEmpty()) {
            // A null from TrophyItem.of means the held stack is not a trophy, so an empty pedestal
            // ignores it.
            if (TrophyItem.of(held) == null) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                // The one-item stack is taken from held before held is reduced by one, so a stack
                // of 3 trophies leaves 2 in the hand.
                pedestal.set(held.m_255036_(1));
                held.m_41774_(1);
                level.m_5594_(null, pos, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.7f, 1.4f);
            }
            // Both sides must agree on the result so the client shows the hand swing while only
            // the server moves the item.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Only an empty hand takes the trophy back.
        if (!held.m_41619_()) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            ItemStack taken = pedestal.take();
            // If the inventory cannot accept the item, it is dropped by the player rather than
            // discarded.
            if (!player.m_150109_().m_36054_(taken)) {
                player.m_36176_(taken, false);
            }
            level.m_5594_(null, pos, SoundEvents.f_12446_, SoundSource.BLOCKS, 0.7f, 1.1f);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // The check skips state changes within this same block, such as a FACING or OCCUPIED
        // change, so those never eject the trophy. The drop happens before super because that call
        // can clear the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PedestalBlockEntity pedestal
                && !pedestal.isEmpty()) {
            // Drop the held trophy when the pedestal is removed.
            Block.m_49840_(level, pos, pedestal.take());
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level,
                                List<Component> tooltip, TooltipFlag flag)
    {
        // Three fixed tooltip lines use keys ending .1, .2 and .3. The caveat line then receives
        // the number of Trophy constants as its argument.
        for (int i = 1; i <= 3; i++) {
            tooltip.add(Component.m_237115_("tooltip.dradador.trophy_pedestal." + i)
                    .m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237110_("tooltip.dradador.trophy_pedestal.caveat", Trophy.values().length)
                .m_130940_(ChatFormatting.DARK_AQUA));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new PedestalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type)
    {
        // m_152132_ yields a ticker only when the requested type is the registered PEDESTAL type.
        return level.f_46443_
                ? null
                : m_152132_(type, ModBlockEntities.PEDESTAL.get(), PedestalBlockEntity::serverTick);
    }
}
