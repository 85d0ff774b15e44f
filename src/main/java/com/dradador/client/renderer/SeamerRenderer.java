/*
 * Renders the Seamer with its GeckoLib model and a shadow radius of 0.4, and adds no layers or
 * per-frame changes.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.SeamerModel;
import com.dradador.content.entity.Seamer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Client-side wiring for the Seamer: model and shadow only. */
public class SeamerRenderer extends GeoEntityRenderer<Seamer> {

    public SeamerRenderer(EntityRendererProvider.Context context) {
        super(context, new SeamerModel());
        this.f_114477_ = 0.4f;
    }
}
