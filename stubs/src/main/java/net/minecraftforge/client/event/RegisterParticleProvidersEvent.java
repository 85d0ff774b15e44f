// Stand-in of Forge 47: RegisterParticleProvidersEvent, plain.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterParticleProvidersEvent extends Event implements IModBusEvent {
    private final ParticleEngine particleEngine;

    /** Fills the Minecraft instance's particle engine. */
    public RegisterParticleProvidersEvent() {
        this(Minecraft.m_91087_().f_91061_);
    }

    public RegisterParticleProvidersEvent(ParticleEngine particleEngine) {
        this.particleEngine = particleEngine;
    }

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        particleEngine.m_107381_(type, provider);
    }

    public <T extends ParticleOptions> void registerSprite(ParticleType<T> type, ParticleProvider.Sprite<T> sprite) {
        particleEngine.m_272137_(type, sprite);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            ParticleEngine.SpriteParticleRegistration<T> registration) {
        particleEngine.m_107378_(type, registration);
    }

    /** Plain: the engine that holds the providers. */
    public ParticleEngine getParticleEngine() {
        return particleEngine;
    }

    /** Plain: every registered provider, per particle type. */
    public Map<ParticleType<?>, ParticleProvider<?>> getProviders() {
        return particleEngine.providers();
    }
}
