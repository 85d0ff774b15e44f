// Stand-in of Minecraft 1.20.1: BiomeSources, plain.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Registers the vanilla biome source codecs (multi_noise, fixed, the_end) once. */
public final class BiomeSources {
    private static boolean done;

    private BiomeSources() {
    }

    /**
     * Registers only multi_noise, fixed and the_end; vanilla 1.20.1 also registers checkerboard,
     * which this stub leaves out.
     */
    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        register("multi_noise", MultiNoiseBiomeSource.CODEC);
        register("fixed", FixedBiomeSource.CODEC);
        register("the_end", TheEndBiomeSource.CODEC);
    }

    private static void register(String name, Codec<? extends BiomeSource> codec) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        if (!BuiltInRegistries.BIOME_SOURCE.containsKey(id)) BuiltInRegistries.BIOME_SOURCE.register(id, codec);
    }
}
