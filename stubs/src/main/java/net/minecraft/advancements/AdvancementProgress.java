// Stand-in of Minecraft 1.20.1: AdvancementProgress, plain.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private String[][] requirements = new String[0][];
    private final Set<String> criteria = new LinkedHashSet<>();
    private final Set<String> done = new LinkedHashSet<>();

    /** update(criteria, requirements) */
    public void m_8198_(Set<String> criteriaNames, String[][] requirements) {
        criteria.clear();
        criteria.addAll(criteriaNames);
        done.retainAll(criteria);
        this.requirements = requirements;
    }

    /** isDone() */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) if (done.contains(c)) any = true;
            if (!any) return false;
        }
        return true;
    }

    /** grantProgress(criterion): true if newly granted */
    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
}
