package com.dradador.content.gauge;

import java.util.List;

/**
 * The gauge metals. Each carries the registry-name bodies of its
 * <em>misread</em> and <em>true reading</em> acts, the realm its ore is found
 * in, its colour, a burn time and the host stones its ore is laid in.
 */
public enum Gauge {
    PLUMBRAND("plumbrand", "slack_plumb", "true_plumb", Realm.OVERWORLD, 0x9AA6B8, 600, Host.STONE, Host.DEEPSLATE),
    HUSHSPAR("hushspar", "broken_hush", "true_hush", Realm.OVERWORLD, 0xD8D4C4, 600, Host.STONE, Host.DEEPSLATE),
    DEEPNOTCH("deepnotch", "lost_count", "true_depth", Realm.OVERWORLD, 0x5FD0C8, 600, Host.DEEPSLATE),
    SAPGAUGE("sapgauge", "sour_sap", "true_sap", Realm.OVERWORLD, 0xD9A03A, 600, Host.STONE),
    CINDERULE("cinderule", "guttered_ember", "true_heat", Realm.NETHER, 0xFF7A2A, 1000, Host.NETHERRACK),
    WANETALLY("wanetally", "overrun_tally", "true_wane", Realm.NETHER, 0x7FA85E, 1000, Host.NETHERRACK),
    CHOKEMARK("chokemark", "spent_breath", "true_breath", Realm.NETHER, 0x9FC8D8, 1000, Host.NETHERRACK),
    FARSPAN("farspan", "short_span", "true_span", Realm.END, 0x8FE8D0, 1400, Host.END_STONE),
    LASTSTROKE("laststroke", "missed_stroke", "true_stroke", Realm.END, 0xC4303C, 1400, Host.END_STONE);

    /**
     * Cached once at class init; every constant is already built by then, so this is 9 and stays
     * equal to the number of declared gauges.
     */
    public static final int COUNT = values().length;

    /** The dimension a gauge's ore is found in. */
    public enum Realm {
        OVERWORLD("overworld"),
        NETHER("nether"),
        END("end");

        private final String id;

        Realm(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    /** The host stone a gauge's ore is laid in, and its ore-block name prefix. */
    public enum Host {
        /**
         * Empty prefix, so a stone-hosted ore is just the gauge id plus "_ore", e.g.
         * plumbrand_ore.
         */
        STONE(""),
        DEEPSLATE("deepslate_"),
        NETHERRACK("nether_"),
        END_STONE("end_");

        private final String prefix;

        Host(String prefix) {
            this.prefix = prefix;
        }

        /** The ore-block name for the given gauge in this host. */
        public String oreName(Gauge gauge) {
            // For example, DEEPSLATE and DEEPNOTCH give "deepslate_deepnotch_ore"; NETHERRACK and
            // CINDERULE give "nether_cinderule_ore".
            return prefix + gauge.id + "_ore";
        }
    }

    private final String id;
    private final String misreadId;
    private final String trueReadingId;
    private final Realm realm;
    private final int colour;
    private final int burnTime;
    private final List<Host> hosts;

    Gauge(String id, String misreadId, String trueReadingId, Realm realm,
          int colour, int burnTime, Host... hosts) {
        this.id = id;
        this.misreadId = misreadId;
        this.trueReadingId = trueReadingId;
        this.realm = realm;
        this.colour = colour;
        this.burnTime = burnTime;
        // List.of makes an unmodifiable copy, so hosts() can be handed out without exposing the
        // enum's state. Passing no hosts gives an empty list, and a null element would throw here
        // during class init.
        this.hosts = List.of(hosts);
    }

    /** The gauge's registry-name body — {@code plumbrand} etc. */
    public String id() {
        return id;
    }

    /** The misread act's registry-name body. */
    public String misreadId() {
        return misreadId;
    }

    /** The true-reading act's registry-name body. */
    public String trueReadingId() {
        return trueReadingId;
    }

    /**
     * Derived names share the gauge id as their body, so renaming an id renames its ingot, block,
     * sword and ore names together.
     */
    public String ingotId() {
        return id + "_ingot";
    }

    public String storageBlockId() {
        return id + "_block";
    }

    public String swordId() {
        return id + "_sword";
    }

    /** The dimension the gauge's ore is found in. */
    public Realm realm() {
        return realm;
    }

    /** The gauge's RGB colour. */
    public int colour() {
        return colour;
    }

    /** Burn duration in ticks. */
    public int burnTime() {
        return burnTime;
    }

    public List<Host> hosts() {
        return hosts;
    }

    /** Ring index: the gauge's position in the declaration order. */
    public int ringIndex() {
        return ordinal();
    }
}
