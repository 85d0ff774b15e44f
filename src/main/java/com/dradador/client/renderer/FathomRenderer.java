/*
 * Renders the Fathom through FathomModel with GeckoLib, sets f_114477_ to 0.9, and attaches
 * FathomGlowLayer so every Fathom also gets its emissive pass.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.FathomModel;
import com.dradador.content.entity.Fathom;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FathomRenderer extends GeoEntityRenderer<Fathom> {
    public FathomRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new FathomModel());
        this.f_114477_ = 0.9F;
        addRenderLayer(new FathomGlowLayer(this));
    }
}
