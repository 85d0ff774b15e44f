// Stand-in of Minecraft 1.20.1: GameRules, plain (boolean and integer rules with their defaults).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private static final Map<Key<?>, Object> DEFAULTS = new LinkedHashMap<>();

    public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);       // RULE_MOBGRIEFING
    public static final Key<BooleanValue> f_46136_ = bool("doTileDrops", true);       // RULE_DOBLOCKDROPS
    public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);   // RULE_DAYLIGHT
    /**
     * Only these four rules exist here, while Minecraft's GameRules registers many more.
     */
    public static final Key<IntegerValue> f_46143_ = integer("randomTickSpeed", 3);   // RULE_RANDOMTICKING

    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public GameRules() {
        for (Map.Entry<Key<?>, Object> e : DEFAULTS.entrySet()) {
            Object def = e.getValue();
            rules.put(e.getKey(), def instanceof Boolean b ? new BooleanValue(b) : new IntegerValue((Integer) def));
        }
    }

    private static Key<BooleanValue> bool(String id, boolean def) {
        Key<BooleanValue> k = new Key<>(id);
        DEFAULTS.put(k, def);
        return k;
    }

    private static Key<IntegerValue> integer(String id, int def) {
        Key<IntegerValue> k = new Key<>(id);
        DEFAULTS.put(k, def);
        return k;
    }

    /** getRule */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) rules.get(key);
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return this.m_46170_(key).m_46223_();
    }

    /** getInt */
    public int m_46215_(Key<IntegerValue> key) {
        return this.m_46170_(key).m_46288_();
    }

    /**
     * Keys compare by identity in this stub, while Minecraft's Key compares by its id.
     */
    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() {
            return value;
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        /** get */
        public int m_46288_() {
            return value;
        }

        /** set */
        public void m_151489_(int value, @org.jetbrains.annotations.Nullable Object server) {
            // The server argument is ignored and no change callback runs, unlike Minecraft, where
            // set calls onChanged with the server.
            this.value = value;
        }
    }
}
