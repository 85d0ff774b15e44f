// Stand-in of Minecraft 1.20.1: Advancement, plain (id, parent, criteria names and requirements).
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class Advancement {
    private final ResourceLocation id;
    @Nullable
    private final Advancement parent;
    private final Set<String> criteria;
    private final String[][] requirements;

    /** requirements: each inner array is an OR-group, all groups must be met; null means every criterion alone */
    public Advancement(ResourceLocation id, @Nullable Advancement parent, Set<String> criteria, @Nullable String[][] requirements) {
        this.id = id;
        this.parent = parent;
        this.criteria = new LinkedHashSet<>(criteria);
        // Null makes each criterion its own group; the real constructor has no such default.
        if (requirements == null) {
            requirements = new String[this.criteria.size()][];
            int i = 0;
            for (String c : this.criteria) requirements[i++] = new String[] {c};
        }
        this.requirements = requirements;
    }

    /** getId() */
    public ResourceLocation m_138327_() { return id; }

    /** getCriteria() names */
    public Set<String> criteria() { return criteria; }

    /** getRequirements() */
    public String[][] m_138329_() { return requirements; }

    @Override
    public String toString() { return "Advancement{" + id + "}"; }
}
