// Stand-in of Minecraft 1.20.1: CollisionContext, plain.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public interface CollisionContext {

    /** empty() */
    static CollisionContext m_82749_() {
        return EntityCollisionContext.EMPTY;
    }

    /** of(Entity) */
    static CollisionContext m_82750_(Entity entity) {
        return new EntityCollisionContext(entity);
    }

    /** isDescending() */
    boolean m_6226_();

    /** Plain: the entity asking, or null. */
    @Nullable
    Entity entity();
}
