/*
 * Summons a Vatarls one block above the stump through wake() when a player uses it. A use is
 * refused while any Vatarls is within CROWDED of the stump. Otherwise a held ColdHeartItem is
 * spent to wake the stump with a raised tact. An empty hand goes to knock(), which raises the
 * KNOCKS state and wakes the stump with tact 1 on the third knock. KNOCKS is never reset here, so
 * once it reaches 3, only a Cold Heart can wake the stump again.
 */
package com.dradador.content.bor;

import com.dradador.content.item.ColdHeartItem;
import com.dradador.content.vatarls.Vatarls;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Bor's stump. Knocked three times with a bare hand, or offered a Cold
 * Heart, it summons a Vatarls on top of itself.
 */
public class BorStumpBlock extends Block {

    /** Knocks taken so far; it wakes on the third. */
    public static final IntegerProperty KNOCKS = IntegerProperty.m_61631_("knocks", 0, 3);

    /** No stump answers while a Vatarls is within this distance. */
    private static final double CROWDED = 96.0;

    // A little lower than a full block.
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 13, 16);

    public BorStumpBlock(BlockBehaviour.Properties props) {
        super(props);
        m_49959_(f_49792_.m_61090_().m_61124_(KNOCKS, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // KNOCKS must be declared here before the constructor's default state and knock() can set
        // it.
        builder.m_61104_(KNOCKS);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same 13/16-high box is used at all four knock counts.
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // When the level's f_46443_ flag is set, this answers SUCCESS and changes nothing;
        // everything below runs only on a ServerLevel.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level instanceof ServerLevel sl)) return InteractionResult.PASS;

        // This is checked before the held item, so a Cold Heart offered while a Vatarls is near is
        // kept and the knock count does not move.
        if (occupied(sl, pos)) {
            player.m_5661_(
                Component.m_237115_("message.dradador.stump.busy")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.CONSUME;
        }

        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof ColdHeartItem) {
            // The heart's own tact plus one, capped at 10: a heart at 4 wakes with 5, and one at
            // 10 stays at 10.
            int tact = Math.min(10, ColdHeartItem.tact(held) + 1);
            // One heart is used up unless the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            wake(sl, pos, tact);
            return InteractionResult.CONSUME;
        }

        // Only an empty hand knocks; any other item falls through to PASS.
        if (held.m_41619_()) return knock(state, sl, pos, player);

        return InteractionResult.PASS;
    }

    private InteractionResult knock(BlockState state, ServerLevel level, BlockPos pos, Player player) {
        int survived = state.m_61143_(KNOCKS);
        if (survived >= 3) {
            player.m_5661_(
                Component.m_237115_("message.dradador.stump.spent")
                    .m_130940_(ChatFormatting.DARK_GRAY), true);
            return InteractionResult.CONSUME;
        }

        level.m_7731_(pos, state.m_61124_(KNOCKS, survived + 1), 3);
        // Pitch rises with each knock: 0.55, then 0.67, then 0.79 on the third.
        level.m_5594_(null, pos, SoundEvents.f_12634_, SoundSource.BLOCKS,
            1.6f, 0.55f + 0.12f * survived);
        level.m_8767_(ParticleTypes.f_123797_,
            pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 10, 0.4, 0.1, 0.4, 0.05);

        // The third knock wakes the stump with tact 1 and leaves KNOCKS at 3, so later bare-hand
        // uses get the spent message; earlier knocks report the new count instead.
        if (survived + 1 >= 3) {
            wake(level, pos, 1);
        } else {
            player.m_5661_(
                Component.m_237110_("message.dradador.stump.knock", survived + 1)
                    .m_130940_(ChatFormatting.GRAY), true);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Summon a Vatarls standing on top of the stump. The stump itself stays.
     */
    public static void wake(ServerLevel level, BlockPos pos, int tact) {
        // tact passes through unchanged: 1 from knocking, 1 to 10 from a Cold Heart.
        Vatarls.summon(level, pos.m_7494_(), tact);
    }

    /** Whether any Vatarls is already near the stump. */
    private static boolean occupied(ServerLevel level, BlockPos pos) {
        // The stump's one-block box is grown by CROWDED on every side, so the search covers 193
        // blocks on each axis.
        List<Vatarls> near = level.m_45976_(Vatarls.class,
            new AABB(pos).m_82400_(CROWDED));
        return !near.isEmpty();
    }
}
