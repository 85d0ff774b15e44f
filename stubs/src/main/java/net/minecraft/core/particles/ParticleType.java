// Stand-in of Minecraft 1.20.1: ParticleType, plain.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /**
     * Unread here, unlike the game's getOverrideLimiter.
     */
    private final boolean overrideLimiter;

    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
