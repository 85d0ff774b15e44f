/*
 * A block whose CHARGED state switches on ambient dust and whose block entity supplies a menu and
 * contents. On use, the server opens the menu with the ring entity as the provider and passes the
 * position along. The client just reports SUCCESS. A ticker calls the entity's own serverTick only
 * when level.f_46443_ is false. When the block is replaced by a different block, the entity drops
 * its contents before the block's own removal runs.
 */
package com.dradador.content.block;

import com.dradador.content.block.entity.TruingRingBlockEntity;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The Truing Ring.
 *
 * <p>Right-clicking opens its menu (see {@code TruingRingBlockEntity}).  While
 * charged, dust drifts around the ring.  Breaking it drops its contents.
 */
public class TruingRingBlock extends BaseEntityBlock
{
    /**
     * CHARGED must be registered in m_7926_, or setting it on the default state in the constructor
     * would fail.
     */
    public static final BooleanProperty CHARGED = BooleanProperty.m_61465_("charged");

    /** Light levels while idle and while charged. */
    public static final int LIGHT_IDLE = 4;
    public static final int LIGHT_CHARGED = 12;

    /**
     * The shape is a full-width 3-high base, a 6-wide stem up to 9, and a 14-wide face from 3 to 6
     * that overlaps the stem, giving a top at 9/16.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 3, 16),    // base
            Block.m_49796_(5, 3, 5, 11, 9, 11),    // stem
            Block.m_49796_(1, 3, 1, 15, 6, 15));   // face

    public TruingRingBlock(BlockBehaviour.Properties properties)
    {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(CHARGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.m_61104_(CHARGED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context)
    {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state)
    {
        // Render the block model; BaseEntityBlock would otherwise be invisible.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state)
    {
        return new TruingRingBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type)
    {
        if (level.f_46443_) {
            return null;
        }
        // The lambda ignores the level, position and state it receives, because serverTick takes
        // no arguments.
        return m_152132_(type, ModBlockEntities.TRUING_RING.get(),
                (lvl, pos, st, be) -> be.serverTick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit)
    {
        // The client answers SUCCESS without checking the block entity, leaving the menu opening
        // to the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof TruingRingBlockEntity ring
                && player instanceof ServerPlayer serverPlayer) {
            // The position is passed as extra data so the client-side menu can be built for this
            // same block.
            NetworkHooks.openScreen(serverPlayer, ring, pos);
            return InteractionResult.CONSUME;
        }
        // PASS is returned when the entity is missing or the player is not a ServerPlayer.
        return InteractionResult.PASS;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random)
    {
        // Particles spawn only while charged, and then on about one in three calls.
        if (!state.m_61143_(CHARGED) || random.m_188503_(3) != 0) {
            return;
        }
        // Dust drifts around the ring while it is charged.
        double angle = random.m_188500_() * Math.PI * 2.0;
        // The particle lands on a circle of radius 0.36 around the block centre, 0.3 to 0.6 above
        // the base. For example, angle 0 gives x + 0.86 and z + 0.5. It drifts up at 0.01 in a
        // fixed colour.
        level.m_7106_(ShadowFx.dust(0xC8A34A, 0.8f),
                pos.m_123341_() + 0.5 + Math.cos(angle) * 0.36,
                pos.m_123342_() + 0.3 + random.m_188500_() * 0.3,
                pos.m_123343_() + 0.5 + Math.sin(angle) * 0.36,
                0, 0.01, 0);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving)
    {
        // Contents drop only on a real block change, not when CHARGED flips, and before super so
        // the entity still exists.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof TruingRingBlockEntity ring) {
            ring.dropContents(level, pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
