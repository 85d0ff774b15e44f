// Stand-in of Minecraft 1.20.1: DamageScaling, plain.
package net.minecraft.world.damagesource;

/**
 * Unlike Minecraft's, it does not implement StringRepresentable.
 */
public enum DamageScaling {
    NEVER("never"),
    WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"),
    ALWAYS("always");

    private final String id;

    DamageScaling(String id) {
        this.id = id;
    }

    /** getSerializedName */
    public String m_7912_() {
        return this.id;
    }

    public static DamageScaling byName(String name) {
        for (DamageScaling s : values()) if (s.id.equals(name)) return s;
        return WHEN_CAUSED_BY_LIVING_NON_PLAYER;
    }
}
