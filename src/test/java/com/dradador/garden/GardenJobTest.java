package com.dradador.garden;

import com.dradador.JobTest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;

/** The garden tests' base: short forms of the player's actions and of block reads and writes. */
abstract class GardenJobTest extends JobTest {

    /**
     * A fresh player at the position, holding the stack in the main hand.
     */
    ServerPlayer holding(BlockPos at, ItemStack stack) {
        ServerPlayer player = HOST.player(at);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    /** Right-click on the top of a block with the main hand. */
    InteractionResult useOn(ServerPlayer player, BlockPos pos) {
        return HOST.useOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
    }

    void set(BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }

    BlockState at(BlockPos pos) {
        return level.m_8055_(pos);
    }

    /** Game ticks with the randomTickSpeed rule at 4096: each ticking block about once a tick. */
    void randomTicks(int ticks) {
        GameRules.IntegerValue speed = level.m_46469_().m_46170_(GameRules.f_46143_);
        speed.m_151489_(4096, null);
        // The rule is reset to 3 in a finally block so a failing test cannot leave the level
        // ticking fast for later tests. It is reset to 3, not to the previous value.
        try {
            tick(ticks);
        } finally {
            speed.m_151489_(3, null);
        }
    }
}
