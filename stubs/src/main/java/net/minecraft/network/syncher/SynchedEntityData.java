// Stand-in of Minecraft 1.20.1: SynchedEntityData, plain. One process: the "client" reads the same
// object, so a change is visible at once; set() still calls the entity's m_7350_ as the client would.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> itemsById = new LinkedHashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId(class, serializer): ids count up along the class hierarchy */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ENTITY_ID_POOL) {
            int id;
            if (ENTITY_ID_POOL.containsKey(clazz)) {
                id = ENTITY_ID_POOL.get(clazz) + 1;
            } else {
                int parent = -1;
                Class<?> c = clazz;
                while (c != Entity.class && c != null) {
                    c = c.getSuperclass();
                    if (ENTITY_ID_POOL.containsKey(c)) {
                        parent = ENTITY_ID_POOL.get(c);
                        break;
                    }
                }
                id = parent + 1;
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ENTITY_ID_POOL.put(clazz, id);
            return serializer.m_135021_(id);
        }
    }

    /** define(accessor, value) */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (itemsById.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        // Stores a serializer copy of the value, here and in set; the game stores the given object
        // and copies only when packing values for clients.
        itemsById.put(id, new DataItem<>(key, key.m_135016_().m_7020_(value)));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = itemsById.get(key.m_135015_());
        // An undefined id throws here; the game's lookup has no such check, so get on an unknown
        // id fails with a NullPointerException instead.
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for " + entity);
        return (DataItem<T>) item;
    }

    /** get(accessor) */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    /** set(accessor, value) */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    /** set(accessor, value, force) */
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = item(key);
        if (force || !Objects.equals(value, item.value)) {
            item.value = key.m_135016_().m_7020_(value);
            item.dirty = true;
            isDirty = true;
            entity.m_7350_(key);
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }
}
