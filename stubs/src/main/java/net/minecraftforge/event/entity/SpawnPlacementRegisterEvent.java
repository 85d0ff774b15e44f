// Stand-in of Forge 47: SpawnPlacementRegisterEvent, plain.
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Mod-bus event; the host reads getEntries() afterwards (REPLACE drops what was there, AND/OR combine). */
public class SpawnPlacementRegisterEvent extends Event implements IModBusEvent {
    public enum Operation {
        AND,
        OR,
        REPLACE
    }

    /** One predicate and how it combines with the ones before it. */
    public record Rule<T extends Entity>(Operation operation, SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    /** The placement kept for a type. */
    public static final class Entry {
        public final SpawnPlacements.Type placementType;
        public final Heightmap.Types heightmap;
        public final List<Rule<?>> rules = new ArrayList<>();

        Entry(SpawnPlacements.Type placementType, Heightmap.Types heightmap) {
            this.placementType = placementType;
            this.heightmap = heightmap;
        }
    }

    private final Map<EntityType<?>, Entry> entries;

    public SpawnPlacementRegisterEvent() {
        this(new LinkedHashMap<>());
    }

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Entry> entries) {
        this.entries = entries;
    }

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Entry entry = entries.get(entityType);
        if (entry == null || operation == Operation.REPLACE) {
            if (entry == null && operation != Operation.REPLACE && placementType == null) {
                throw new NullPointerException("Null placement type with no existing placement for " + entityType);
            }
            entry = new Entry(placementType, heightmap);
            entries.put(entityType, entry);
            entry.rules.add(new Rule<>(Operation.REPLACE, predicate));
        } else {
            entry.rules.add(new Rule<>(operation, predicate));
        }
    }

    public Map<EntityType<?>, Entry> getEntries() {
        return entries;
    }
}
