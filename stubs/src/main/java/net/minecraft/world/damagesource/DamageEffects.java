// Stand-in of Minecraft 1.20.1: DamageEffects, plain.
package net.minecraft.world.damagesource;

/**
 * Unlike Minecraft's, it does not implement StringRepresentable.
 */
public enum DamageEffects {
    HURT("hurt"),
    THORNS("thorns"),
    DROWNING("drowning"),
    BURNING("burning"),
    POKING("poking"),
    FREEZING("freezing");

    private final String id;

    DamageEffects(String id) {
        this.id = id;
    }

    /** getSerializedName */
    public String m_7912_() {
        return this.id;
    }

    public static DamageEffects byName(String name) {
        for (DamageEffects e : values()) if (e.id.equals(name)) return e;
        return HURT;
    }
}
