package com.dradador.client.renderer;

import com.dradador.content.bestiary.Beastie;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/** Draws what a beast carries in its main hand on its {@code carry} bone. */
public class BeastCarryLayer<T extends Mob & GeoEntity & Beastie> extends BlockAndItemGeoLayer<T> {
    private static final String CARRY = "carry";

    public BeastCarryLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * Only the bone named carry gets an item, and an empty main hand draws nothing at all.
     */
    @Override
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        // Null tells the parent layer to draw nothing on this bone.
        if (!CARRY.equals(bone.getName())) return null;
        ItemStack held = animatable.m_21205_();
        return held.m_41619_() ? null : held;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        // Held items are always drawn as a dropped item would be, whatever the item is.
        return ItemDisplayContext.GROUND;
    }
}
