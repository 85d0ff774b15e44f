/*
 * Draws the Increment with its GeckoLib model, a 0.9 shadow radius and the glow layer that tints
 * it by rings and cuts.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.IncrementModel;
import com.dradador.content.entity.Increment;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Has no scaling override, so every Increment is drawn at model size.
 */
public class IncrementRenderer extends GeoEntityRenderer<Increment> {

    public IncrementRenderer(EntityRendererProvider.Context context) {
        super(context, new IncrementModel());
        this.f_114477_ = 0.9F;
        addRenderLayer(new IncrementGlowLayer(this));
    }
}
