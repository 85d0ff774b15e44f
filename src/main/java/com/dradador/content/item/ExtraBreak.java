package com.dradador.content.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breaks extra blocks as a player would, with a flag so break handlers can tell such breaks apart
 * and not set off more of them.
 */
public final class ExtraBreak {

    // per-thread flag, set while a guarded action runs
    private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

    public static boolean isActive() { return ACTIVE.get(); }

    // breaks the block as the player would: effect, removal, drops, after-break spawns and tool wear
    public static void breakAsPlayer(Level level, BlockPos pos, BlockState state,
                                     Player player, ItemStack tool) {
        // Read before removal, since afterwards the block entity is gone and its contents could
        // not drop.
        BlockEntity blockEntity = level.m_7702_(pos);
        // Event 2001 with the state id plays the block's own break particles and sound.
        level.m_46796_(2001, pos, Block.m_49956_(state));   // the breaking particles and sound
        level.m_7471_(pos, false);
        Block.m_49881_(state, level, pos, blockEntity, player, tool);   // drops plus after-break spawns
        tool.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.MAINHAND));
    }

    public static void guarded(Runnable action) {
        // Cleared in finally so a throwing action cannot leave the flag set for later breaks on
        // this thread; nested calls clear it when the inner one ends.
        ACTIVE.set(true);
        try { action.run(); }
        finally { ACTIVE.set(false); }
    }

    private ExtraBreak() {}
}
