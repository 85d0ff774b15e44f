// Stand-in of Minecraft 1.20.1: DeathMessageType, plain.
package net.minecraft.world.damagesource;

public enum DeathMessageType {
    DEFAULT("default"),
    FALL_VARIANTS("fall_variants"),
    INTENTIONAL_GAME_DESIGN("intentional_game_design");

    private final String id;

    DeathMessageType(String id) {
        this.id = id;
    }

    /** getSerializedName */
    public String m_7912_() {
        return this.id;
    }

    public static DeathMessageType byName(String name) {
        for (DeathMessageType t : values()) if (t.id.equals(name)) return t;
        // Unknown names give DEFAULT here; Minecraft's codec rejects them.
        return DEFAULT;
    }
}
