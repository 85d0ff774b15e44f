package com.dradador.content.rimefast;

import com.dradador.content.item.RimefastArmorItem;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Predicates and water-standing for the Rimefast armour set.
 */
public final class Rimefast {
    /** The piece count of a full set. */
    public static final int FULL = 4;

    private Rimefast() {}

    /** How many Rimefast pieces this entity wears. */
    public static int pieces(LivingEntity player) {
        int worn = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            if (player.m_6844_(slot).m_41720_() instanceof RimefastArmorItem) worn++;
        }
        return worn;
    }

    /** Whether the full set is worn. */
    public static boolean fullSet(LivingEntity player) {
        return pieces(player) >= FULL;
    }

    /** How far below the water's top a player may be and still be lifted onto it. */
    private static final double CATCH_DEPTH = 1.05;

    /**
     * Stand the player on the surface of open water at their feet.
     *
     * Does nothing while sneaking, riding, spectating or flying, or while rising. Returns true
     * when the player was placed on the water.
     */
    public static boolean standOnWater(Player player) {
        // Sneaking lets the player sink; the abilities flag excludes flight.
        if (player.m_6144_() || player.m_20159_() || player.m_5833_()
                || player.m_150110_().f_35935_) return false;
        Vec3 move = player.m_20184_();
        if (move.f_82480_ > 0.08) return false; // rising past it is a jump
        Level level = player.m_9236_();
        BlockPos feet = BlockPos.m_274561_(
                player.m_20185_(), player.m_20186_() + 0.02, player.m_20189_());
        BlockPos surface = topOfWater(level, feet);
        // Also checks one block down, for feet that sit just above the surface.
        if (surface == null) surface = topOfWater(level, feet.m_7495_());
        if (surface == null) return false;
        // The surface height is the block's y plus the fluid's own height, so the top of shallow
        // water sits lower.
        double top = surface.m_123342_() + level.m_6425_(surface).m_76155_(level, surface);
        double y = player.m_20186_();
        // Catches only from 0.12 above the surface down to CATCH_DEPTH below it.
        if (y > top + 0.12 || y < top - CATCH_DEPTH) return false;
        player.m_6034_(player.m_20185_(), top, player.m_20189_());
        // Drops the vertical speed so the player does not sink back, and keeps horizontal motion.
        player.m_20334_(move.f_82479_, 0, move.f_82481_);
        player.m_6853_(true);
        // Clears fall distance so landing on water does no damage.
        player.m_183634_();
        return true;
    }

    /** The water block at {@code pos} if no water is above it, else null. */
    private static BlockPos topOfWater(Level level,
            BlockPos pos) {
        FluidState fluid = level.m_6425_(pos);
        if (!fluid.m_205070_(FluidTags.f_13131_)) return null;
        // Only the top block of a water column counts, so deep water is caught at its surface.
        if (level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_)) return null;
        return pos;
    }
}
