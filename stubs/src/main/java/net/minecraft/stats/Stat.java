// Stand-in of Minecraft 1.20.1: Stat, plain.
package net.minecraft.stats;

/**
 * Unlike vanilla, this is not an ObjectiveCriteria and exposes neither its type nor its value.
 */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return "Stat{" + type.name() + "=" + value + "}"; }
}
