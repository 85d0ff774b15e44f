package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Backstitch</b> — blocks broken with the tool (except those with a block
 * entity) are recorded in a seam. Right-clicking pulls the thread and puts up to
 * four of the most recently broken blocks back where they were, if their spot is
 * replaceable.
 */
public class BackstitchAbility extends ShadowAbility
{
    /**
     * The seam is stored on the tool's shadow state, so it travels with the item rather than the
     * player.
     */
    private static final String SEAM = "Seam";
    private static final String POS = "Pos";
    private static final String STATE = "BlockState";
    private static final String DIM = "Dimension";
    private static final int COLOUR = 0x7A6448;
    private static final int PER_PULL = 4;

    /** Blocks held for a later re-stitch. */
    private static int capacity(ItemStack tool)
    {
        return scaleInt(tool, 3, 20);
    }

    public BackstitchAbility()
    {
        super("backstitch", ShadowRarity.RARE,
                ItemCategory.PICKAXE, ItemCategory.SHOVEL, ItemCategory.AXE, ItemCategory.HOE);
    }

    @Override
    public boolean handlesBlockClick()
    {
        return true;
    }

    @Override
    public boolean handlesItemClick()
    {
        return true;
    }

    @Override
    public boolean onBlockBroken(ServerLevel level, Player player, ItemStack tool, BlockPos pos, BlockState state)
    {
        // Block-entity contents need saving too; skip those for a clean re-stitch.
        if (state.m_155947_())
        {
            return false;
        }
        CompoundTag stored = ShadowData.state(tool);
        // Type 10 asks for a list of compound tags; an absent or differently typed entry reads as
        // an empty list.
        ListTag seam = stored.m_128437_(SEAM, 10);
        CompoundTag rec = new CompoundTag();
        rec.m_128365_(POS, NbtUtils.m_129224_(pos));
        rec.m_128365_(STATE, NbtUtils.m_129202_(state));
        rec.m_128359_(DIM, level.m_46472_().m_135782_().toString());
        seam.add(rec);
        // Oldest records sit at index 0, so trimming from the front keeps the newest; a loop
        // rather than one removal also shrinks a seam left over from a higher capacity.
        while (seam.size() > capacity(tool))
        {
            seam.remove(0);
        }
        // Written back after the add so the stored list holds the new record.
        stored.m_128365_(SEAM, seam);
        // Returning false leaves vanilla breaking and drops untouched; the record is only a copy
        // of the state.
        return false; // keep the normal break
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack tool)
    {
        return pull(level, player, hand, tool);
    }

    @Override
    public boolean onUseOnBlock(ServerLevel level, Player player, InteractionHand hand, ItemStack tool,
                                BlockHitResult hit, BlockState state)
    {
        // Sneak-clicking a block falls through to normal use instead of pulling the thread.
        if (player.m_6144_())
        {
            return false;
        }
        return pull(level, player, hand, tool);
    }

    private boolean pull(ServerLevel level, Player player, InteractionHand hand, ItemStack tool)
    {
        if (!ready(player, tool))
        {
            return false;
        }
        CompoundTag state = ShadowData.state(tool);
        ListTag seam = state.m_128437_(SEAM, 10);
        if (seam.isEmpty())
        {
            player.m_5661_(Component.m_237115_("shadow.dradador.backstitch.empty").m_130940_(ChatFormatting.DARK_GRAY), true);
            return false;
        }
        // Threads start a little ahead of the eyes, 0.6 blocks along the look vector.
        Vec3 tip = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.6D));
        int returned = 0;

        // Walk back through the seam, restoring the most recent first.
        for (int i = seam.size() - 1; i >= 0 && returned < PER_PULL; i--)
        {
            CompoundTag rec = seam.m_128728_(i);
            // Records stitched in another dimension stay in the seam until the tool is back there.
            if (rec.m_128441_(DIM) && !rec.m_128461_(DIM).equals(level.m_46472_().m_135782_().toString()))
            {
                continue;
            }
            BlockPos pos = NbtUtils.m_129239_(rec.m_128469_(POS));
            BlockState restored = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), rec.m_128469_(STATE));
            // The record is removed before the remaining checks, so an air state or an occupied spot uses up
            // that record for good.
            seam.remove(i);
            // Only replaceable spots are filled, so a pull never overwrites a block placed since.
            if (restored.m_60795_() || !level.m_8055_(pos).m_247087_())
            {
                continue;
            }
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(pos, restored, 3);
            ShadowFx.thread(level, tip, Vec3.m_82512_(pos), 3, COLOUR);
            ShadowFx.threadBurst(level, Vec3.m_82512_(pos), 6, 0.3D);
            returned++;
        }
        // Saved even when nothing was restored, so skipped records are still dropped.
        state.m_128365_(SEAM, seam);
        if (returned == 0)
        {
            return false;
        }
        // Durability cost equals the blocks returned, e.g. three blocks cost three points.
        tool.m_41622_(returned, player, p -> p.m_21190_(hand));
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.8F, 0.7F);
        // Cooldown shrinks as the tool scales up, from 40 down to 10 ticks.
        cooldown(player, tool, scaleInt(tool, 40, 10));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines)
    {
        CompoundTag state = ShadowData.readState(stack);
        int have = state.m_128437_(SEAM, 10).size();
        lines.add(Component.m_237110_("shadow.dradador.backstitch.seam", have, capacity(stack))
                .m_130940_(have > 0 ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
    }
}
