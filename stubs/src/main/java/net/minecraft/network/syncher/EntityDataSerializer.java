// Stand-in of Minecraft 1.20.1: EntityDataSerializer, plain (no wire format: one process).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy(value) */
    default T m_7020_(T value) { return value; }

    /** createAccessor(id) */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
