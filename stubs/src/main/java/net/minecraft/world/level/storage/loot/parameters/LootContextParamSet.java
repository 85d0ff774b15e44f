// Stand-in of Minecraft 1.20.1: LootContextParamSet, plain.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/** The parameters a kind of loot context must and may carry. */
public class LootContextParamSet {
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> all;

    public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.required = Set.copyOf(required);
        java.util.Set<LootContextParam<?>> both = new java.util.HashSet<>(required);
        both.addAll(optional);
        this.all = Set.copyOf(both);
    }

    /** getRequired */
    public Set<LootContextParam<?>> m_81394_() {
        return this.required;
    }
}
