/*
 * Renders the Spark Scout at 0.8 scale with a 0.3 shadow radius and its glow layer.
 */
package com.dradador.client.renderer;

import com.dradador.client.model.SparkScoutModel;
import com.dradador.content.entity.SparkScout;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SparkScoutRenderer extends GeoEntityRenderer<SparkScout> {

    public SparkScoutRenderer(EntityRendererProvider.Context context) {
        super(context, new SparkScoutModel());
        this.f_114477_ = 0.3f;
        withScale(0.8f);
        addRenderLayer(new SparkScoutGlowLayer(this));
    }

    /**
     * Returning 0 makes the base renderer's death rotation zero degrees, so a dying scout does not
     * tip over.
     */
    @Override
    protected float getDeathMaxRotation(SparkScout animatable) {
        return 0f;
    }
}
