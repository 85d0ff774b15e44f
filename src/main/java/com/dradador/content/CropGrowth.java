package com.dradador.content;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Growing a crop one stage on demand rather than by random ticks.
 */
public final class CropGrowth {
    /**
     * Advances the block's integer "age" property by one stage. Returns false when the block has no
     * such property or is already at its highest value; a block that is not a crop is left alone.
     */
    public static boolean advanceOneStage(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        for (Property<?> property : state.m_61147_()) {
            if (property instanceof IntegerProperty ageProperty && "age".equals(property.m_61708_())) {
                int age = state.m_61143_(ageProperty).intValue();
                // Takes the largest allowed value rather than assuming a fixed top stage; the
                // orElse fallback to the current age makes an empty value set count as fully
                // grown.
                int max = ageProperty.m_6908_().stream().max(Integer::compare).orElse(age);
                if (age >= max) {
                    return false;
                }
                // Flag 2 sends the change to clients without a block update to neighbours.
                level.m_7731_(pos, state.m_61124_(ageProperty, age + 1), 2);
                // Event 2005 with data 0 plays the growth particles at the crop.
                level.m_46796_(2005, pos, 0);
                return true;
            }
        }
        // Reached when no integer property named "age" exists, so the block is not changed.
        return false;
    }

    private CropGrowth() {}
}
