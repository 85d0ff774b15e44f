// Stand-in of Minecraft 1.20.1: ParticleRenderType, plain: named sheets, nothing is drawn.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /**
     * Only one sheet here.
     */
    ParticleRenderType f_107431_ = named("PARTICLE_SHEET_TRANSLUCENT");

    private static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
