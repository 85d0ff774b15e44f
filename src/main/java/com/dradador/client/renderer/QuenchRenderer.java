package com.dradador.client.renderer;

import com.dradador.client.model.QuenchModel;
import com.dradador.content.entity.Quench;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Client-side wiring for the Quench: model plus the ember glow layer.
 */
public class QuenchRenderer extends GeoEntityRenderer<Quench> {

    public QuenchRenderer(EntityRendererProvider.Context context) {
        super(context, new QuenchModel());
        // Fixed shadow radius; the Quench is not scaled.
        this.f_114477_ = 0.6f;

        // The layer draws a second, fully lit pass over the base model.
        addRenderLayer(new QuenchGlowLayer(this));
    }
}
