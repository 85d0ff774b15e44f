/*
 * Declares four world-generation features and one biome-source codec on two DeferredRegisters in
 * the "dradador" namespace. register attaches both registers to the mod event bus so that their
 * suppliers run when the matching registry events fire.
 */
package com.dradador.registry;

import com.mojang.serialization.Codec;
import com.dradador.content.bor.BorBiomeSource;
import com.dradador.content.bor.BorPondFeature;
import com.dradador.content.bor.BorSurfaceFeature;
import com.dradador.content.bor.LairFeature;
import com.dradador.content.bor.RockSpireFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModFeatures {

    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "dradador");

    /**
     * Each feature supplier builds a new instance and passes the shared
     * NoneFeatureConfiguration.f_67815_ value, which matches the NoneFeatureConfiguration type
     * parameter. The four entries differ only in name and class.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> ROCK_SPIRE =
            FEATURES.register("rock_spire", () -> new RockSpireFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LAIR =
            FEATURES.register("lair", () -> new LairFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BOR_POND =
            FEATURES.register("bor_pond", () -> new BorPondFeature(NoneFeatureConfiguration.f_67815_));

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> BOR_SURFACE =
            FEATURES.register("bor_surface", () -> new BorSurfaceFeature(NoneFeatureConfiguration.f_67815_));

    /**
     * This register holds codecs rather than BiomeSource instances, so a biome source type is
     * found through its registered codec's id when world data is decoded.
     */
    public static final DeferredRegister<Codec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(Registries.f_256826_, "dradador");

    /**
     * The supplier returns the static BorBiomeSource.CODEC itself, so the registry entry and
     * BorBiomeSource share one codec object.
     */
    public static final RegistryObject<Codec<? extends BiomeSource>> BOR_PATCHES =
            BIOME_SOURCES.register("bor_patches", () -> BorBiomeSource.CODEC);

    private ModFeatures() {
    }

    /**
     * Both registers must be attached; skipping either one leaves its entries unregistered and its
     * RegistryObjects unresolved.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
        BIOME_SOURCES.register(modEventBus);
    }
}
