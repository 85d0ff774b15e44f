/*
 * Right-clicking a ripe crop collects the connected group of the same crop block with a
 * breadth-first fill, then drops loot from each ripe plant and replants it at age 0. traceField
 * gathers positions up to reach, and onUseOnBlock rechecks ripeness at each position. The reap
 * count sets the bonus items, the durability cost and the effects before the cooldown is applied.
 * Unripe plants of the same block join the trace but are skipped at harvest.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Harvest Thread</b> — right-clicking a fully grown crop harvests the connected
 * field of the same crop: every ripe plant drops its produce and is replanted at
 * age 0, with a bonus bundle for larger harvests.
 */
public class HarvestThreadAbility extends ShadowAbility
{
    private static final int COLOUR = 0x7A6448;

    /** Most crops traced per sweep, from 6 to 40. */
    private static int reach(ItemStack tool)
    {
        return scaleInt(tool, 6, 40);
    }

    /** Every this-many crops reaped yields a bonus bundle. */
    private static final int BONUS_EVERY = 6;

    public HarvestThreadAbility()
    {
        super("harvest_thread", ShadowRarity.UNCOMMON, ItemCategory.HOE);
    }

    @Override
    public boolean handlesBlockClick()
    {
        return true;
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand, ItemStack tool,
                                BlockHitResult hit, BlockState state)
    {
        // Needs the ability to be ready, a CropBlock, and crop.m_52307_ to hold for the clicked
        // state; otherwise it returns false with no effect.
        if (!ready(player, tool) || !(state.m_60734_() instanceof CropBlock crop) || !crop.m_52307_(state))
        {
            return false;
        }
        List<BlockPos> field = traceField(level, hit.m_82425_(), crop, reach(tool));
        if (field.isEmpty())
        {
            return false;
        }

        Vec3 audience = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5D));
        int reaped = 0;
        for (BlockPos pos : field)
        {
            // Each state is read again at harvest time, because the trace matches by block only
            // and may include unripe plants.
            BlockState here = level.m_8055_(pos);
            if (here.m_60734_() instanceof CropBlock ripe && ripe.m_52307_(here))
            {
                // Drops come from m_49881_ with no block entity, and then the plant is set to
                // m_52289_(0) with flag 3.
                Block.m_49881_(here, level, pos, null, player, tool); // drops
                level.m_7731_(pos, ripe.m_52289_(0), 3);
                reaped++;
                // A thread is drawn for the 1st, 5th, 9th crop and so on, one for every four
                // reaped.
                if (reaped % 4 == 1)
                {
                    ShadowFx.thread(level, audience, Vec3.m_82512_(pos).m_82520_(0.0D, 0.2D, 0.0D), 2, COLOUR);
                }
            }
        }
        if (reaped == 0)
        {
            return false;
        }

        // A bonus bundle of the crop's item, dropped at the last crop.
        int bonus = reaped / BONUS_EVERY;
        // With 13 reaped, 13 / 6 gives 2 extra items of crop.m_5456_(), and fewer than 6 reaped
        // gives none.
        if (bonus > 0)
        {
            // The bonus drops at the last traced position, whether or not that plant was ripe.
            BlockPos last = field.get(field.size() - 1);
            Block.m_49840_(level, last, new ItemStack(crop.m_5456_(), bonus));
            ShadowFx.motes(level, Vec3.m_82512_(last), 8, 0.4D);
        }

        // Tool wear scales with the number of crops reaped.
        tool.m_41622_(Math.max(1, reaped / 4), player, p -> p.m_21190_(hand));
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.8F, 1.2F);
        ShadowFx.threadBurst(level, Vec3.m_82512_(hit.m_82425_()), 8, 0.3D);
        cooldown(player, tool, scaleInt(tool, 60, 15));
        return true;
    }

    /** Walks crops of the SAME type, flood-fill outward from the clicked block. */
    private List<BlockPos> traceField(ServerLevel level, BlockPos origin, CropBlock crop, int limit)
    {
        List<BlockPos> field = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        Deque<BlockPos> front = new ArrayDeque<>();
        front.add(origin);
        seen.add(origin);
        // The fill stops once limit positions are collected, and anything still queued is ignored.
        while (!front.isEmpty() && field.size() < limit)
        {
            BlockPos at = front.removeFirst();
            // Positions that do not match are neither added nor expanded, which keeps the fill
            // inside the connected patch of this crop.
            if (!level.m_8055_(at).m_60713_(crop))
            {
                continue;
            }
            field.add(at);
            // orthogonal and diagonal neighbours on the same layer
            for (Direction side : Direction.Plane.HORIZONTAL)
            {
                // Each of the four horizontal sides adds a straight neighbour and one offset again
                // by m_122427_, giving eight candidates on the same y level.
                consider(at.m_121945_(side), seen, front);
                consider(at.m_121945_(side).m_121945_(side.m_122427_()), seen, front);
            }
        }
        return field;
    }

    private void consider(BlockPos pos, Set<BlockPos> seen, Deque<BlockPos> front)
    {
        // seen.add returns false for a position already queued, so each position is queued at most
        // once, in its m_7949_ form.
        if (seen.add(pos.m_7949_()))
        {
            front.addLast(pos.m_7949_());
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines)
    {
        // The tooltip shows the reach and the bonus interval.
        lines.add(Component.m_237110_("shadow.dradador.harvest_thread.field",
                reach(stack), BONUS_EVERY).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
