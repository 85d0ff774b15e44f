/*
 * Every INTERVAL ticks, while the tool is carried but not slotted, scans a cube of blocks around
 * the player. The cube reaches reach(stack) blocks out in each direction. It draws a short thread
 * rising from each block in the ores tag, stopping once MAX_MARKED have been drawn. If any were
 * marked, one mote appears at the player's eye.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/** Ore Stitch: marks nearby ores with thread while the tool is carried but not equipped. */
public class OreStitchAbility extends ShadowAbility {

    private static final int COLOUR = 0xA29172;

    /**
     * Scan period in ticks, tested against the player's tick counter: a scan runs when it is a
     * multiple of 20.
     */
    private static final int INTERVAL = 20;
    /**
     * Cap on threads per scan, which bounds the particles spawned when many ores are near.
     */
    private static final int MAX_MARKED = 24;

    public OreStitchAbility() { super("ore_stitch", ShadowRarity.UNCOMMON, ItemCategory.PICKAXE, ItemCategory.SHOVEL); }

    /**
     * Half-width of the cube: reach 4 scans 9 × 9 × 9 = 729 positions, and reach 11 scans 23³ =
     * 12167.
     */
    private static int reach(ItemStack s) { return scaleInt(s, 4, 11); }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean slotted) {
        if (slotted || player.f_19797_ % INTERVAL != 0) return;
        int r = reach(stack);
        BlockPos centre = player.m_20183_();
        int marked = 0;
        for (BlockPos pos : BlockPos.m_121940_(centre.m_7918_(-r, -r, -r), centre.m_7918_(r, r, r))) {
            // Checked before each position, so the loop ends as soon as the cap is hit; the ores
            // marked are the first ones met in iteration order.
            if (marked >= MAX_MARKED) break;
            if (!level.m_8055_(pos).m_204336_(Tags.Blocks.ORES)) continue;
            // A short line rising from the ore.
            Vec3 at = Vec3.m_82512_(pos);
            ShadowFx.thread(level, at, at.m_82520_(0, 0.8, 0), 3, COLOUR);
            marked++;
        }
        // The mote only signals that something was found; it does not depend on how many.
        if (marked > 0) ShadowFx.motes(level, player.m_146892_(), 1, 0.2);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.ore_stitch.reach", reach(stack))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
