// Stand-in of Minecraft 1.20.1: EntityCollisionContext, plain.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);

    @Nullable
    private final Entity entity;

    public EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    /** getEntity() */
    @Override
    @Nullable
    public Entity entity() { return entity; }
}
