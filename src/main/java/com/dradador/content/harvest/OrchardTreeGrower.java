package com.dradador.content.harvest;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.jetbrains.annotations.Nullable;

/**
 * The sapling's grower: it always grows the one configured feature belonging to its tree.
 */
public class OrchardTreeGrower extends AbstractTreeGrower {

    private final ResourceKey<ConfiguredFeature<?, ?>> feature;

    /**
     * For example, PEACH resolves to dradador:peach_tree; a missing feature of that name
     * means the sapling cannot grow.
     */
    public OrchardTreeGrower(Orchard tree) {
        // The configured feature is looked up as dradador:<id>_tree.
        this.feature = ResourceKey.m_135785_(Registries.f_256911_,
                new ResourceLocation("dradador", tree.id() + "_tree"));
    }

    /**
     * Ignores randomness and flowers, so a given tree always grows the same feature.
     */
    @Override
    @Nullable
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        return feature;
    }
}
