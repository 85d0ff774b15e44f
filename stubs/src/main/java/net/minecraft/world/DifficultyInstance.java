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
        f += Math.min(1.0F, Math.max(0.0F, inhabitedTime / 3600000.0F)) * (base == 3 ? 1.0F : 0.75F);
        this.effectiveDifficulty = base * f;
    }

    /** getEffectiveDifficulty */
    public float m_19048_() {
        return effectiveDifficulty;
    }

    /** isHard */
    public boolean m_19049_(float than) {
        return effectiveDifficulty > than;
    }

    /** getSpecialMultiplier */
    public float m_19057_() {
        if (effectiveDifficulty < 2.0F) return 0.0F;
        return effectiveDifficulty > 4.0F ? 1.0F : (effectiveDifficulty - 2.0F) / 2.0F;
    }
}
