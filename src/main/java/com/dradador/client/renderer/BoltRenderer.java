/*
 * Draws bolt entities with the vanilla arrow renderer, changing only the texture it looks up.
 */
package com.dradador.client.renderer;

import com.dradador.content.bowcraft.Bolt;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders bolts as ordinary arrows with the vanilla arrow texture.
 */
public class BoltRenderer extends ArrowRenderer<Bolt> {
    /**
     * No namespace is given, so this location resolves against the vanilla minecraft assets.
     */
    private static final ResourceLocation ARROW = new ResourceLocation("textures/entity/projectiles/arrow.png");

    public BoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(Bolt bolt) {
        return ARROW;
    }
}
