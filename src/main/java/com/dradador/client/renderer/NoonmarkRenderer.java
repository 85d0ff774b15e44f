/*
 * Draws the Noonmark with its GeckoLib model, a wide 1.1 shadow radius and the glow layer tinted
 * by the sun's height.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.NoonmarkModel;
import com.dradador.content.entity.Noonmark;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NoonmarkRenderer extends GeoEntityRenderer<Noonmark> {

    public NoonmarkRenderer(EntityRendererProvider.Context context) {
        super(context, new NoonmarkModel());
        this.f_114477_ = 1.1F;
        addRenderLayer(new NoonmarkGlowLayer(this));
    }
}
