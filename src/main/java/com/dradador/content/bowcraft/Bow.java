package com.dradador.content.bowcraft;

/**
 * The longbows the bowyer bench builds: each is limbs, a string and a grip around one fusion
 * core, and draws, looses and flies by its own numbers.
 */
public enum Bow {
    // id, core, string, needs an ancient core, draw ticks, velocity
    MOSSBOW("mossbow", Fusion.MOSS_HEART, "sinew_string", false, 20, 3.0F),
    RIVERBOW("riverbow", Fusion.RIVER_LENS, "sinew_string", false, 22, 3.2F),
    /** Looses silently. */
    DOWNBOW("downbow", Fusion.DOWN_KNOT, "sinew_string", false, 18, 2.8F),
    EMBERBOW("emberbow", Fusion.EMBER_KNOT, "sinew_string", false, 24, 3.1F),
    /**
     * ECHOBOW and COGBOW are the only bows that need an ancient core.
     */
    ECHOBOW("echobow", Fusion.ECHO_GLASS, "singing_string", true, 26, 3.6F),
    BONEBOW("bonebow", Fusion.BONE_LATTICE, "sinew_string", false, 22, 3.3F),
    GRUDGEBOW("grudgebow", Fusion.GRUDGE_ALLOY, "sinew_string", false, 30, 3.5F),
    GOURDBOW("gourdbow", Fusion.GOURD_WICK, "sinew_string", false, 20, 2.9F),
    /** Looses three bolts at once. */
    COGBOW("cogbow", Fusion.COG_TRAIN, "sinew_string", true, 28, 3.0F);

    private final String id;
    private final Fusion core;
    private final String string;
    private final boolean needsAncientCore;
    private final int drawTicks;
    private final float velocity;

    Bow(String id, Fusion core, String string, boolean needsAncientCore, int drawTicks, float velocity) {
        this.id = id;
        this.core = core;
        this.string = string;
        this.needsAncientCore = needsAncientCore;
        this.drawTicks = drawTicks;
        this.velocity = velocity;
    }

    public String id() { return id; }

    public Fusion core() { return core; }

    public String string() { return string; }

    public boolean needsAncientCore() { return needsAncientCore; }

    public int drawTicks() { return drawTicks; }

    public float velocity() { return velocity; }

    /** The bow with this item id, or null. */
    public static Bow byId(String id) {
        // Searches every bow in turn and returns null for an id no bow has.
        for (Bow bow : values()) if (bow.id.equals(id)) return bow;
        return null;
    }

    /** Power of a release after {@code ticks} drawn, 0 to 1; exactly 1 at full draw. */
    public float power(int ticks) {
        // Example: drawTicks 20 and 10 ticks give f = 0.5, then (0.25 + 1.0) / 3 ≈ 0.417. At full
        // draw it is (1 + 2) / 3 = 1.
        float f = ticks / (float) drawTicks;
        f = (f * f + f * 2.0F) / 3.0F;
        // Past drawTicks the curve goes above 1, so it is capped.
        return Math.min(1.0F, f);
    }

    /** How far the model is pulled after {@code ticks} drawn, 0 to 1. */
    public float draw(int ticks) {
        // Linear, unlike power: half the draw time pulls the model halfway.
        return Math.min(1.0F, ticks / (float) drawTicks);
    }
}
