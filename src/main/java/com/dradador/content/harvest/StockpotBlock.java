/*
 * Defines a pot block that keeps a 0 to 3 LEVEL and a LIT flag in its block state, and keeps its
 * contents in a StockpotBlockEntity created for each placed block. The ticker passes each tick to
 * the entity's clientTick or serverTick depending on level.f_46443_. A right click opens the
 * entity's screen through NetworkHooks. Replacing the block with a different block makes the
 * entity spill before the base removal logic runs. The shape and tooltip do not vary with state.
 */
package com.dradador.content.harvest;

import com.dradador.content.block.entity.StockpotBlockEntity;
import com.dradador.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Stockpot</b> - a pot block with a fill level and a lit flag.
 * Right-click opens its screen; when the block is removed its contents are spilled.
 */
public class StockpotBlock extends BaseEntityBlock {

    /**
     * Four fill states, 0 through 3; the constructor starts each new block at 0.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 3);

    /** Whether the fire under the pot is burning; off by default. */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    /**
     * Outline is the union of two boxes: an upper body from (2,3,2) to (14,14,14) resting on a
     * narrower base from (3,0,3) to (13,3,13), so the base is inset by one unit on each side.
     */
    private static final VoxelShape SHAPE = Shapes.m_83110_(
            m_49796_(2, 3, 2, 14, 14, 14),
            m_49796_(3, 0, 3, 13, 3, 13));

    public StockpotBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is empty and unlit. Both properties must also be added in m_7926_
        // below, because a state value can only be set for properties the builder has registered.
        m_49959_(f_49792_.m_61090_().m_61124_(LEVEL, 0).m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL, LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same shape is returned for every state, so fill level and fire never change the
        // outline.
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new StockpotBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The lambda is chosen on each call from level.f_46443_: true gives clientTick and false
        // gives serverTick. ModBlockEntities.STOCKPOT is passed to m_152132_ together with the
        // requested type.
        return m_152132_(type, ModBlockEntities.STOCKPOT.get(),
                level.f_46443_
                        ? (lvl, pos, st, pot) -> StockpotBlockEntity.clientTick(lvl, pos, st, pot)
                        : (lvl, pos, st, pot) -> StockpotBlockEntity.serverTick(lvl, pos, st, pot));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Where f_46443_ is true this reports success without touching the block entity; the
        // screen is opened only on the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Needs both a StockpotBlockEntity at pos and a ServerPlayer. The entity serves as the
        // menu provider and pos is sent with the open request. If either check fails, the click
        // passes.
        if (level.m_7702_(pos) instanceof StockpotBlockEntity pot && player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, pot, pos);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Spills only when the block itself is replaced. A change within the same block, such as
        // LEVEL going from 1 to 2, keeps the contents. The spill runs before super so the block
        // entity is still present.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof StockpotBlockEntity pot) {
            pot.spill(level, pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> lines, TooltipFlag flag) {
        // Tooltip lines come entirely from GardenTip.lines under the "stockpot" key; neither the
        // stack nor the flag is read here.
        GardenTip.lines(lines, "stockpot", 3);
    }
}
