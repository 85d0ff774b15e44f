// Stand-in of Forge 47: TierSortingRegistry, plain: a named tier graph sorted topologically.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TierSortingRegistry {
    private static final Map<ResourceLocation, Tier> tiers = new LinkedHashMap<>();
    private static final Map<Tier, ResourceLocation> names = new IdentityHashMap<>();
    /** edges: name -> names sorted above it */
    private static final Map<ResourceLocation, Set<ResourceLocation>> above = new LinkedHashMap<>();
    private static List<Tier> sortedTiers = List.of();
    private static boolean vanillaAdded;

    /**
     * Adds a tier between the given neighbours. after/before hold Tier, ResourceLocation or String
     * names: the tier sorts above every "after" entry and below every "before" entry.
     */
    public static synchronized Tier registerTier(Tier tier, ResourceLocation name, List<Object> after,
            List<Object> before) {
        addVanilla();
        return add(tier, name, after, before);
    }

    private static Tier add(Tier tier, ResourceLocation name, List<Object> after, List<Object> before) {
        if (tiers.containsKey(name)) throw new IllegalStateException("Duplicate tier name " + name);
        tiers.put(name, tier);
        names.put(tier, name);
        above.computeIfAbsent(name, k -> new LinkedHashSet<>());
        for (Object a : after) above.computeIfAbsent(nameOf(a), k -> new LinkedHashSet<>()).add(name);
        for (Object b : before) above.get(name).add(nameOf(b));
        recalculate();
        return tier;
    }

    private static ResourceLocation nameOf(Object o) {
        if (o instanceof ResourceLocation rl) return rl;
        if (o instanceof String s) return new ResourceLocation(s);
        if (o instanceof Tier t) {
            ResourceLocation n = names.get(t);
            if (n == null) throw new IllegalArgumentException("Tier " + t + " is not registered");
            return n;
        }
        throw new IllegalArgumentException("Invalid object type passed into the tier dependencies " + o.getClass());
    }

    private static void addVanilla() {
        if (vanillaAdded) return;
        vanillaAdded = true;
        Tier wood = vanilla("WOOD");
        Tier stone = vanilla("STONE");
        Tier iron = Tiers.IRON;
        Tier diamond = Tiers.DIAMOND;
        Tier netherite = Tiers.NETHERITE;
        Tier gold = vanilla("GOLD");
        // If a Tiers constant is absent here, that tier is left out, and the tiers that would be
        // linked to it lose that link; Forge always registers all six vanilla tiers.
        if (wood != null) add(wood, new ResourceLocation("wood"), List.of(), List.of());
        if (stone != null) add(stone, new ResourceLocation("stone"), wood != null ? List.of(wood) : List.of(), List.of());
        add(iron, new ResourceLocation("iron"), stone != null ? List.of(stone) : List.of(), List.of());
        add(diamond, new ResourceLocation("diamond"), List.of(iron), List.of());
        add(netherite, new ResourceLocation("netherite"), List.of(diamond), List.of());
        if (gold != null) {
            add(gold, new ResourceLocation("gold"), wood != null ? List.of(wood) : List.of(),
                    stone != null ? List.of(stone) : List.of());
        }
    }

    /** Vanilla tiers the mod does not name, looked up by constant name. */
    private static Tier vanilla(String name) {
        try {
            Object v = Tiers.class.getField(name).get(null);
            return v instanceof Tier t ? t : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Kahn's algorithm, ties broken by registration order. */
    private static void recalculate() {
        Map<ResourceLocation, Integer> indeg = new LinkedHashMap<>();
        for (ResourceLocation n : above.keySet()) indeg.putIfAbsent(n, 0);
        for (Set<ResourceLocation> targets : above.values()) {
            for (ResourceLocation t : targets) {
                indeg.merge(t, 1, Integer::sum);
                above.computeIfAbsent(t, k -> new LinkedHashSet<>());
            }
        }
        List<ResourceLocation> order = new ArrayList<>();
        List<ResourceLocation> ready = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Integer> e : indeg.entrySet()) if (e.getValue() == 0) ready.add(e.getKey());
        while (!ready.isEmpty()) {
            ResourceLocation n = ready.remove(0);
            order.add(n);
            for (ResourceLocation t : above.getOrDefault(n, Set.of())) {
                if (indeg.merge(t, -1, Integer::sum) == 0) ready.add(t);
            }
        }
        if (order.size() != indeg.size()) throw new IllegalStateException("Tier sorting has a cycle");
        List<Tier> out = new ArrayList<>();
        for (ResourceLocation n : order) {
            Tier t = tiers.get(n);
            if (t != null) out.add(t);
        }
        sortedTiers = Collections.unmodifiableList(out);
    }

    /** False when a tier sorted above this one holds the block in the tag of blocks it needs. */
    public static synchronized boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        addVanilla();
        int at = sortedTiers.indexOf(tier);
        if (at < 0) {
            // An unsorted tier falls back to the vanilla levels.
            int level = tier.m_6604_();
            // Forge's fallback also refuses a level 0 tier on blocks that need a stone tool; this
            // stub checks only the thresholds below 3 and below 2.
            return !(level < 3 && state.m_204336_(BlockTags.f_144284_)) && !(level < 2 && state.m_204336_(BlockTags.f_144285_));
        }
        for (int x = at + 1; x < sortedTiers.size(); x++) {
            TagKey<Block> tag = sortedTiers.get(x).getTag();
            if (tag != null && state.m_204336_(tag)) return false;
        }
        return true;
    }

    public static synchronized Tier byName(ResourceLocation name) {
        addVanilla();
        return tiers.get(name);
    }

    public static synchronized ResourceLocation getName(Tier tier) {
        addVanilla();
        return names.get(tier);
    }

    private TierSortingRegistry() {
    }
}
