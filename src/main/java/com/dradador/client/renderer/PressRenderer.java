/*
 * Draws the press block entity with its GeckoLib model, turned by the block's horizontal facing.
 * The only logic is choosing that facing from the block state.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.PressModel;
import com.dradador.content.block.entity.PressBlockEntity;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PressRenderer extends GeoBlockRenderer<PressBlockEntity> {

    public PressRenderer() {
        super(new PressModel());
    }

    @Override
    protected Direction getFacing(PressBlockEntity block) {
        // A state without the horizontal facing property falls back to north, so rendering does
        // not fail on an unexpected state.
        return block.m_58900_().m_61138_(HorizontalDirectionalBlock.f_54117_)
                ? block.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_) : Direction.NORTH;
    }
}
