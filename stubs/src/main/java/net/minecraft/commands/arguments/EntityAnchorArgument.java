// Stand-in of Minecraft 1.20.1: EntityAnchorArgument, plain (only the Anchor enum).
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {

    public enum Anchor {
        FEET("feet"),
        EYES("eyes");

        private final String name;

        Anchor(String name) {
            this.name = name;
        }

        public String getName() { return name; }

        /** apply(Entity): the entity's feet or eye position */
        public Vec3 m_90377_(Entity entity) {
            Vec3 p = entity.m_20182_();
            return this == FEET ? p : new Vec3(p.f_82479_, entity.m_20188_(), p.f_82481_);
        }

        /** apply(Vec3 position, Entity) */
        public Vec3 m_90378_(Vec3 pos, Entity entity) {
            return this == FEET ? pos : new Vec3(pos.f_82479_, pos.f_82480_ + entity.m_20188_() - entity.m_20182_().f_82480_, pos.f_82481_);
        }

        public String name2() { return name; }
    }
}
