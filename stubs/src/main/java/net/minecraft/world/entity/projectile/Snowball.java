// Stand-in of Minecraft 1.20.1: Snowball, plain.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Hits for 3 against blazes, 0 otherwise, and breaks on impact. */
public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
    }

    public Snowball(Level level, double x, double y, double z) {
        super(EntityType.f_20477_, x, y, z, level);
    }

    @Override
    protected Item m_7881_() {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", "snowball"));
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        Entity entity = hit.m_82443_();
        int damage = entity instanceof Blaze ? 3 : 0;
        entity.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), (float) damage);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (!this.m_9236_().f_46443_) {
            // Event 3 draws no snowball particles here; Minecraft's Snowball draws them in
            // handleEntityEvent.
            this.m_9236_().m_7605_(this, (byte) 3);
            this.m_146870_();
        }
    }
}
