/*
 * A fixed table of the bestiary's creatures, one enum constant per creature, each built from
 * positional arguments in the order id, temper, plan, move, width, height, health, speed, damage,
 * the two spawn egg colours and then any traits. The constructor stores these as they are, except
 * that it turns the trait list into a read-only set. Derived answers come from the stored fields:
 * category() combines move and temper, and calm() drives both calmOnes() and crossOnes(). Drop and
 * food ids live in two parallel arrays read by ordinal, so the order of the constants must match
 * the order of those array entries.
 */
package com.dradador.content.bestiary;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.MobCategory;

/**
 * Every non-humanoid creature in the bestiary, gathered in one place: its temper, body plan, way of
 * moving, size, health, speed, damage, spawn egg colours and traits.
 *
 * <p>The ordinal of each constant indexes the drop and food tables below.
 */
public enum Beast {
    /**
     * The calm block holds ordinals 0 to 16. CACTUS_BLOOM is ordinal 0, so it reads DROPS[0]
     * "cactus_needle" and FOOD[0] "minecraft:bone_meal". Every calm constant passes 0.0 as its
     * damage.
     */
    CACTUS_BLOOM("cactus_bloom", Temper.CALM, Plan.PLANT, Move.WALK, 0.7f, 1.0f, 12, 0.16, 0.0, 0x4E8A32, 0xE8D24A, Trait.ROOTS_AND_FLOWERS, Trait.PRICKLY),
    LAMPFLY("lampfly", Temper.CALM, Plan.FLYER, Move.FLY, 0.6f, 0.6f, 8, 0.30, 0.0, 0xD8C070, 0xFFF0A8, Trait.LIGHTS_WHERE_IT_SITS),
    PUDDLEPUP("puddlepup", Temper.CALM, Plan.QUADRUPED, Move.WALK, 0.7f, 0.7f, 10, 0.28, 0.0, 0x4A8AC0, 0xBEE4F2, Trait.CARRIES_WATER),
    MOSSBACK("mossback", Temper.CALM, Plan.LOAF, Move.WALK, 1.0f, 0.8f, 22, 0.13, 0.0, 0x5E7A46, 0x8ABE52, Trait.SHELL_GARDEN),
    PEBBLEHOP("pebblehop", Temper.CALM, Plan.BLOB, Move.WALK, 0.5f, 0.5f, 8, 0.26, 0.0, 0x8A8A82, 0xC6C2B4, Trait.SKIPS_ON_WATER),
    SNOWRUFF("snowruff", Temper.CALM, Plan.BLOB, Move.WALK, 0.7f, 0.7f, 12, 0.22, 0.0, 0xE8EEF2, 0xB0C8D8, Trait.INFLATES_IN_COLD),
    EMBERLING("emberling", Temper.CALM, Plan.BIPED, Move.WALK, 0.5f, 0.8f, 12, 0.24, 0.0, 0x3A2C28, 0xFF8A2A, Trait.BREATHES_INTO_FURNACES),
    HONEYKITE("honeykite", Temper.CALM, Plan.FLYER, Move.FLY, 0.5f, 0.5f, 8, 0.34, 0.0, 0xE0A83A, 0xF8E098, Trait.DOUBLES_FLOWERS),
    /**
     * A calm creature with Move.SWIM, so category() returns WATER_CREATURE rather than CREATURE.
     */
    GLIMMERFISH("glimmerfish", Temper.CALM, Plan.FISH, Move.SWIM, 0.6f, 0.4f, 8, 0.90, 0.0, 0x5A8AC8, 0xE8F0C0, Trait.HERDS_ITEMS),
    LOAMGRUB("loamgrub", Temper.CALM, Plan.SERPENT, Move.WALK, 0.8f, 0.5f, 14, 0.15, 0.0, 0xC8A87A, 0x6A4A32, Trait.TILLS_BEHIND_IT),
    THISTLECAT("thistlecat", Temper.CALM, Plan.QUADRUPED, Move.WALK, 0.7f, 0.7f, 12, 0.32, 0.0, 0x8A7A4A, 0xC4B070, Trait.SHEDS_BURRS),
    ECHOBAT("echobat", Temper.CALM, Plan.FLYER, Move.FLY, 0.5f, 0.5f, 8, 0.36, 0.0, 0x4A4458, 0x9A8AC8, Trait.REPEATS_SOUNDS),
    WINDROOT("windroot", Temper.CALM, Plan.PLANT, Move.WALK, 0.6f, 1.2f, 14, 0.20, 0.0, 0xD8D8C8, 0x6EA83E, Trait.PLANTS_WHERE_IT_SLEEPS),
    CLOUDLAMB("cloudlamb", Temper.CALM, Plan.QUADRUPED, Move.WALK, 0.9f, 1.0f, 16, 0.22, 0.0, 0xE8EEF4, 0xA8BCD0, Trait.RAINS_ON_CROPS),
    CORALCRAB("coralcrab", Temper.CALM, Plan.CRAWLER, Move.WALK, 0.8f, 0.5f, 12, 0.24, 0.0, 0xE0704A, 0xF8C0A0, Trait.STACKS_TOWERS),
    /**
     * INKSLIP is the other calm swimmer and is also placed in WATER_CREATURE. Its ordinal 16
     * points at "bright_ink" in DROPS and "minecraft:ink_sac" in FOOD.
     */
    INKSLIP("inkslip", Temper.CALM, Plan.FLOATER, Move.SWIM, 0.6f, 0.7f, 10, 0.70, 0.0, 0x2E2A48, 0x7AE8E0, Trait.DRAWS_A_TRAIL),
    SUNBEETLE("sunbeetle", Temper.CALM, Plan.CRAWLER, Move.WALK, 0.6f, 0.5f, 12, 0.28, 0.0, 0xC49A2E, 0xF2E0A0, Trait.FINDS_BURIED),

    /**
     * The cross block starts here at ordinal 17. This is the first index whose FOOD entry is
     * empty; THORNHUSK's drop is DROPS[17], "needle_bundle".
     */
    THORNHUSK("thornhusk", Temper.CROSS, Plan.PLANT, Move.WALK, 0.8f, 1.6f, 20, 0.20, 3.0, 0x3E6A2E, 0xC4C48A, Trait.MOTION_SIGHT, Trait.SHOOTS_NEEDLES),
    CRUMBLER("crumbler", Temper.CROSS, Plan.BIPED, Move.WALK, 0.8f, 1.5f, 26, 0.22, 4.0, 0x6A6258, 0x9A9284, Trait.COLLAPSES_INTO_GRAVEL),
    WICKMAW("wickmaw", Temper.CROSS, Plan.BLOB, Move.WALK, 0.7f, 1.0f, 18, 0.24, 3.0, 0x2E2A26, 0xFFC24A, Trait.LIT_WICK),
    CHATTERJAW("chatterjaw", Temper.CROSS, Plan.CRAWLER, Move.WALK, 0.6f, 0.6f, 14, 0.36, 2.0, 0xD8CEB8, 0x8A5A4A, Trait.STEALS_OFFHAND),
    MIRESTRIDER("mirestrider", Temper.CROSS, Plan.CRAWLER, Move.WALK, 0.9f, 1.6f, 22, 0.30, 3.0, 0x4A5A3A, 0x8A9A6A, Trait.WALKS_ON_WATER, Trait.DUNKS),
    GLINTLING("glintling", Temper.CROSS, Plan.FLOATER, Move.FLY, 0.6f, 0.6f, 16, 0.30, 3.0, 0xC8E0EE, 0xFFFFFF, Trait.MIRRORS_DAMAGE),
    RUSTMOTH("rustmoth", Temper.CROSS, Plan.FLYER, Move.FLY, 0.7f, 0.6f, 16, 0.34, 1.0, 0x7A4A2E, 0xC08A4A, Trait.EATS_DURABILITY),
    HOLLOWGOURD("hollowgourd", Temper.CROSS, Plan.BLOB, Move.WALK, 0.8f, 0.8f, 22, 0.26, 3.0, 0xD8862A, 0xF2C46A, Trait.SPLITS_ON_DEATH),
    SNAPVINE("snapvine", Temper.CROSS, Plan.PLANT, Move.WALK, 0.7f, 1.4f, 20, 0.18, 4.0, 0x3A6A2A, 0x9AC44A, Trait.REELS_YOU_IN),
    FROSTNIP("frostnip", Temper.CROSS, Plan.BIPED, Move.WALK, 0.6f, 1.0f, 16, 0.32, 2.0, 0xA8D8EE, 0xE8F8FF, Trait.FREEZES_THE_FLOOR),
    SLAGMITE("slagmite", Temper.CROSS, Plan.CRAWLER, Move.WALK, 0.8f, 0.5f, 20, 0.28, 3.0, 0x3A2A28, 0xFF6A2A, Trait.HEATS_YOUR_HAND),
    WHISPERBELL("whisperbell", Temper.CROSS, Plan.FLOATER, Move.FLY, 0.7f, 0.9f, 18, 0.26, 2.0, 0x8A7A4A, 0xE0D08A, Trait.RINGS_FOR_HELP),
    GRUDGESTONE("grudgestone", Temper.CROSS, Plan.BLOB, Move.WALK, 0.9f, 0.9f, 10, 0.18, 5.0, 0x584E48, 0x8A7A6A, Trait.SLEEPS_AS_STONE, Trait.HOLDS_A_GRUDGE),
    TANGLEMANE("tanglemane", Temper.CROSS, Plan.QUADRUPED, Move.WALK, 0.9f, 0.9f, 24, 0.28, 3.0, 0x4A3A2E, 0x7A6248, Trait.CURLS_UP),
    SALTLING("saltling", Temper.CROSS, Plan.BIPED, Move.WALK, 0.6f, 1.1f, 16, 0.30, 2.0, 0xE8E4D8, 0xC8B8A0, Trait.DRINKS_EFFECTS),
    /**
     * The plan is FISH but the move is WALK. category() looks only at move and temper, so the body
     * plan has no effect on the category.
     */
    DUNESHARK("duneshark", Temper.CROSS, Plan.FISH, Move.WALK, 1.0f, 0.6f, 28, 0.34, 5.0, 0xD8C48A, 0x8A7448, Trait.SWIMS_IN_SAND),
    SPITCAP("spitcap", Temper.CROSS, Plan.PLANT, Move.WALK, 0.8f, 1.1f, 18, 0.16, 2.0, 0x9A4A6A, 0xE0C8B8, Trait.SPITS_SPORES),
    /**
     * The constants end here: 17 calm and 18 cross, 35 in all, which matches the 35 entries in
     * each of DROPS and FOOD. A constant added or moved without the same change in both arrays
     * shifts every id after it. A constant added past the end makes dropId() and foodId() throw
     * ArrayIndexOutOfBoundsException.
     */
    COGLING("cogling", Temper.CROSS, Plan.BIPED, Move.WALK, 0.6f, 1.0f, 18, 0.22, 3.0, 0x8A7A5A, 0xC8B87A, Trait.WINDS_ITSELF_UP);

    /** Whether a beast is peaceful or hostile. */
    public enum Temper {CALM, CROSS}

    /** The body shape of a beast. */
    public enum Plan {QUADRUPED, LOAF, BIPED, FLYER, BLOB, PLANT, CRAWLER, SERPENT, FLOATER, FISH}

    /** How a beast gets about. */
    public enum Move {WALK, SWIM, FLY}

    /**
     * The beast's fixed numbers: size, health, speed and damage.
     *
     * <p>{@code eggBase}/{@code eggSpot} are the spawn egg's base and spot colours.
     */
    private final String id;
    private final Temper temper;
    private final Plan plan;
    private final Move move;
    private final float width;
    private final float height;
    private final int health;
    private final double speed;
    private final double damage;
    private final int eggBase;
    private final int eggSpot;
    /**
     * Holds either the shared empty set or an unmodifiable EnumSet, so callers of traits() can
     * never change it.
     */
    private final Set<Trait> traits;

    /**
     * The trait varargs may be empty. Any repeated trait collapses into one set entry.
     */
    Beast(String id, Temper temper, Plan plan, Move move, float width, float height, int health,
            double speed, double damage, int eggBase, int eggSpot, Trait... traits) {
        this.id = id;
        this.temper = temper;
        this.plan = plan;
        this.move = move;
        this.width = width;
        this.height = height;
        this.health = health;
        this.speed = speed;
        this.damage = damage;
        this.eggBase = eggBase;
        this.eggSpot = eggSpot;
        // The empty case is handled first because EnumSet.copyOf, given an empty collection that
        // is not an EnumSet, cannot tell the element type and throws IllegalArgumentException.
        this.traits = traits.length == 0 ? Collections.emptySet()
                : Collections.unmodifiableSet(EnumSet.copyOf(Arrays.asList(traits)));
    }

    public String id() {return id;}

    public Temper temper() {return temper;}

    public Plan plan() {return plan;}

    public Move move() {return move;}

    public float width() {return width;}

    public float height() {return height;}

    public int health() {return health;}

    public double speed() {return speed;}

    public double damage() {return damage;}

    public int eggBase() {return eggBase;}

    public int eggSpot() {return eggSpot;}

    /** The traits this beast was declared with, as an unmodifiable set. */
    public Set<Trait> traits() {return traits;}

    /** Whether this beast was declared with the given trait. */
    public boolean has(Trait trait) {return traits.contains(trait);}

    /**
     * category(), calmOnes() and crossOnes() all decide from this single comparison. Any temper
     * other than CALM counts as cross.
     */
    public boolean calm() {return temper == Temper.CALM;}

    /** Calm swimmers are water creatures, other calm ones creatures; cross ones are always monsters. */
    public MobCategory category() {
        // Move is checked first, but a cross swimmer still ends up as MONSTER, so only calm
        // swimmers change category. With the current table these are GLIMMERFISH and INKSLIP.
        if (move == Move.SWIM) {
            return calm() ? MobCategory.WATER_CREATURE : MobCategory.MONSTER;
        }
        // Walking and flying creatures share this branch. For example, LAMPFLY (calm, FLY) gives
        // CREATURE and RUSTMOTH (cross, FLY) gives MONSTER.
        return calm() ? MobCategory.CREATURE : MobCategory.MONSTER;
    }

    /** The translation key of the beast's name. */
    public String translationKey() {
        // For example, puddlepup gives "entity.dradador.puddlepup".
        return "entity.dradador." + id;
    }

    /**
     * What a beast leaves when it dies, as an item id, indexed by ordinal.
     */
    // @formatter:off
    private static final String[] DROPS = {
            "cactus_needle",    "lamp_dust",        "dew_bead",        "moss_clump",       "river_pebble",
            "down_tuft",        "warm_cinder",      "comb_shard",      "bright_scale",     "rich_loam",
            "burr",             "echo_pearl",       "green_shoot",     "mist_wool",        "coral_claw",
            "bright_ink",       "gilded_shell",     "needle_bundle",   "grit",             "spent_wick",
            "loose_tooth",      "bog_stilt",        "mirror_shard",    "rust_flake",       "gourd_seed",
            "vine_coil",        "nip_shard",        "slag_bead",       "cracked_bell",     "grudge_core",
            "matted_hair",      "salt_crystal",     "dune_fin",        "spore_cap",        "bent_cog",
    };

    /** The food item id of each beast, indexed by ordinal; empty for the cross ones. */
    private static final String[] FOOD = {
            "minecraft:bone_meal",     "minecraft:glowstone_dust",    "minecraft:kelp",          "minecraft:moss_block",    "minecraft:clay_ball",
            "minecraft:snowball",      "minecraft:coal",              "minecraft:honeycomb",     "minecraft:tropical_fish", "minecraft:dirt",
            "minecraft:wheat_seeds",   "minecraft:amethyst_shard",    "minecraft:birch_sapling", "minecraft:white_wool",    "minecraft:sea_pickle",
            "minecraft:ink_sac",       "minecraft:gold_nugget",       "",                        "",                        "",
            "",                        "",                            "",           "",                        "",
            "",                        "",                        "",                "",                     "",
            "",                        "",                        "",                   "",                       "",
    };
    // @formatter:on
    public String dropId() {return DROPS[ordinal()];}

    /** The item id of this beast's food, or an empty string if it has none. */
    public String foodId() {return FOOD[ordinal()];}

    /**
     * Each call streams values() again and returns a new unmodifiable list in declaration order.
     * With the current table it holds 17 entries.
     */
    public static List<Beast> calmOnes() {return Arrays.stream(values()).filter(Beast::calm).toList();}

    /**
     * The complement of calmOnes(), likewise in declaration order; it holds 18 entries with the
     * current table.
     */
    public static List<Beast> crossOnes() {return Arrays.stream(values()).filter(b -> !b.calm()).toList();}

    /** The beasts that glow. */
    public boolean glows() {
        // Glow is decided only by this list of constants and does not depend on traits. LAMPFLY,
        // for instance, glows whether or not it has LIGHTS_WHERE_IT_SITS.
        return switch (this) {
            case LAMPFLY, ECHOBAT, INKSLIP, EMBERLING, WICKMAW, SLAGMITE, GLINTLING, FROSTNIP -> true;
            // Every constant not named above, including any constant added later, does not glow
            // unless it is added to the case list.
            default -> false;
        };
    }
}
