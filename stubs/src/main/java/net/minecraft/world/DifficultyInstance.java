// Stand-in of Minecraft 1.20.1: DifficultyInstance, plain (normal difficulty, local effect from
// world age like vanilla's curve, without moon phase).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** base: 1 easy, 2 normal, 3 hard; dayTime and inhabited ticks raise it a little. */
    public DifficultyInstance(int base, long dayTime, long inhabitedTime) {
        float f = 0.75F;
        float day = Math.min(1.0F, Math.max(0.0F, ((float) dayTime - 72000.0F) / 1440000.0F)) * 0.25F;
        f += day;
        // Vanilla halves this share on easy and adds a moon phase term; this stub does neither.
        f += Math.min(1.0F, Math.max(0.0F, inhabitedTime / 3600000.0F)) * (base == 3 ? 1.0F : 0.75F);
        this.effectiveDifficulty = base * f;
    }
}
