// Stand-in of Minecraft 1.20.1: CollisionContext, plain.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public interface CollisionContext {

    /** Plain: the entity asking, or null. */
    @Nullable
    Entity entity();
}
