// Stand-in of Minecraft 1.20.1: FluidTags, plain (the tag keys the mod uses).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private FluidTags() {
    }

    private static TagKey<Fluid> create(String name) {
        return TagKey.m_203882_(Registries.FLUID, new ResourceLocation(name));
    }

    /** water */
    public static final TagKey<Fluid> f_13131_ = create("water");
    /** lava */
    public static final TagKey<Fluid> f_13132_ = create("lava");
}
