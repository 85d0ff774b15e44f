/*
 * Renders the Shortfall with its model, a 0.85 shadow radius and ShortfallGlowLayer, which tints a
 * re-render of the model from the entity's held fraction and stagger state.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.ShortfallModel;
import com.dradador.content.entity.Shortfall;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client-side wiring for the Shortfall: model plus the glow layer.
 */
public class ShortfallRenderer extends GeoEntityRenderer<Shortfall> {

    public ShortfallRenderer(EntityRendererProvider.Context context) {
        super(context, new ShortfallModel());
        this.f_114477_ = 0.85f;

        addRenderLayer(new ShortfallGlowLayer(this));
    }
}
