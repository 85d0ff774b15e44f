// Stand-in of Forge 47: ProjectileImpactEvent, plain.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted before a projectile acts on a hit; the poster honours getImpactResult(). */
@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
    public enum ImpactResult {
        /** The hit is processed as normal. */
        DEFAULT,
        /** An entity hit is skipped: the projectile flies on as if nothing was there. */
        SKIP_ENTITY,
        /** The projectile stops where it is, damage and effects still apply. */
        STOP_AT_CURRENT,
        /** The projectile stops where it is with no damage (what cancelling means). */
        STOP_AT_CURRENT_NO_DAMAGE
    }

    private final HitResult ray;
    private final Projectile projectile;
    private ImpactResult result = ImpactResult.DEFAULT;

    public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
        super(projectile);
        this.ray = ray;
        this.projectile = projectile;
    }

    public HitResult getRayTraceResult() {
        return ray;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public void setImpactResult(ImpactResult newResult) {
        this.result = newResult;
        super.setCanceled(newResult == ImpactResult.STOP_AT_CURRENT_NO_DAMAGE);
    }

    @Override
    public void setCanceled(boolean cancel) {
        super.setCanceled(cancel);
        this.result = cancel ? ImpactResult.STOP_AT_CURRENT_NO_DAMAGE : ImpactResult.DEFAULT;
    }
}
