/*
 * Registers four parameterless particle types under dradador through a DeferredRegister, which
 * register(IEventBus) attaches to the mod bus.
 */
package com.dradador.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Particle types. */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "dradador");

    /** Always rendered, regardless of the client's particle setting. */
    public static final RegistryObject<SimpleParticleType> SHADOW_SLASH =
        PARTICLES.register("shadow_slash", () -> new SimpleParticleType(true) {});

    /**
     * Passing false, unlike shadow_slash, lets the client's particle setting thin these out; the
     * same holds for shadow_mote and rime_dust.
     */
    public static final RegistryObject<SimpleParticleType> SHADOW_THREAD =
        PARTICLES.register("shadow_thread", () -> new SimpleParticleType(false) {});

    public static final RegistryObject<SimpleParticleType> SHADOW_MOTE =
        PARTICLES.register("shadow_mote", () -> new SimpleParticleType(false) {});

    public static final RegistryObject<SimpleParticleType> RIME_DUST =
        PARTICLES.register("rime_dust", () -> new SimpleParticleType(false) {});

    private ModParticles() {}
    /**
     * Must run before the particle type registry event, or get() on these handles fails.
     */
    public static void register(IEventBus bus) { PARTICLES.register(bus); }
}
