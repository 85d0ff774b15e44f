/*
 * Draws the Trental's geckolib model with a 0.6 shadow radius and attaches TrentalGlowLayer, which
 * adds its state-driven emissive pass.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.TrentalModel;
import com.dradador.content.entity.Trental;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TrentalRenderer extends GeoEntityRenderer<Trental> {

    public TrentalRenderer(EntityRendererProvider.Context context) {
        super(context, new TrentalModel());
        this.f_114477_ = 0.6F;
        addRenderLayer(new TrentalGlowLayer(this));
    }
}
