// Stand-in of Minecraft 1.20.1: ParticleEngine, plain: providers per particle type, live particles ticked, none drawn.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    /** Plain: frames in every sprite set, as no particle json is read. */
    public static final int FRAMES = 8;

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
    private final Map<ParticleType<?>, SpriteSet> spriteSets = new LinkedHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final TextureAtlas atlas = new TextureAtlas(TextureAtlas.f_118260_);
    private ClientLevel level;

    public ParticleEngine() {
    }

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    /** register(type, provider) */
    public <T extends ParticleOptions> void m_107381_(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** register(type, sprite-set registration) */
    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        m_107381_(type, registration.m_107419_(spriteSetFor(type)));
    }

    /** Plain: the sprite set of a type, made on first use with FRAMES frames named after the type. */
    public SpriteSet spriteSetFor(ParticleType<?> type) {
        return spriteSets.computeIfAbsent(type, t -> {
            ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(t);
            String ns = id == null ? "minecraft" : id.m_135827_();
            String path = id == null ? "unknown" : id.m_135815_();
            List<TextureAtlasSprite> frames = new ArrayList<>();
            for (int i = 0; i < FRAMES; i++) {
                frames.add(atlas.m_118316_(new ResourceLocation(ns, path + "_" + i)));
            }
            return new Frames(frames);
        });
    }

    /** Plain: the provider registered for a type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> ParticleProvider<T> provider(ParticleType<T> type) {
        return (ParticleProvider<T>) providers.get(type);
    }

    /** Plain: every registered provider. */
    public Map<ParticleType<?>, ParticleProvider<?>> providers() {
        return providers;
    }

    /** Plain: builds a particle of the given type through its provider and adds it; null if none. */
    public <T extends ParticleOptions> Particle createParticle(ParticleType<T> type, T options, double x, double y,
            double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = provider(type);
        if (provider == null) {
            return null;
        }
        ClientLevel lvl = level != null ? level : net.minecraft.client.Minecraft.m_91087_().clientLevel();
        Particle p = provider.m_6966_(options, lvl, x, y, z, xd, yd, zd);
        if (p != null) {
            m_107344_(p);
        }
        return p;
    }

    /** add */
    public void m_107344_(Particle particle) {
        // Minecraft queues new particles until its next tick and keeps at most 16384 per render
        // type; here they join at once, without a cap.
        particles.add(particle);
    }

    /** tick: every live particle once; removed ones are dropped. */
    public void m_107388_() {
        for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
            Particle p = it.next();
            p.m_5989_();
            if (!p.m_107276_()) {
                it.remove();
            }
        }
    }

    /** Plain: the live particles. */
    public List<Particle> particles() {
        return particles;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** Plain sprite set: frames chosen by age over lifetime. */
    static final class Frames implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        Frames(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            // With 8 frames, age 20 of lifetime 40 gives 20 * 7 / 40 = frame 3. This stub clamps,
            // and gives frame 0 when lifetime is zero or less.
            int last = sprites.size() - 1;
            return sprites.get(lifetime <= 0 ? 0 : Math.min(last, Math.max(0, age * last / lifetime)));
        }
    }
}
