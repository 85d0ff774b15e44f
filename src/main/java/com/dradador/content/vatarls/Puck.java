package com.dradador.content.vatarls;

import com.dradador.registry.ModVatarls;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The ranged half of the kit: a disc that glances off whatever it's thrown at.
 *
 * It bounces off blocks up to {@link #BOUNCES} times, then is discarded.
 */
public class Puck extends ThrowableItemProjectile {

    /**
     * The check is a post-increment, so BOUNCES deflections are allowed and the next block hit
     * discards the puck.
     */
    private static final int BOUNCES = 4;
    /** Deflection keeps most of its speed: it's a disc, not an arrow stuck in a wall. */
    private static final double KEEP = 0.88;
    /** Ticks before a puck still in flight is discarded (11s). */
    private static final int LIFETIME = 220;

    /**
     * 7 is kept only when built from the type-only constructor; the thrower constructor overrides
     * it.
     */
    private float damage = 7.0F;
    private int bounces;

    public Puck(EntityType<? extends Puck> type, Level level) {
        super(type, level);
    }

    public Puck(Level level, LivingEntity thrower, float damage) {
        super(ModVatarls.PUCK.get(), thrower, level);
        this.damage = damage;
    }

    @Override
    protected Item m_7881_() {
        return ModVatarls.PUCK_ITEM.get();
    }

    @Override
    protected float m_7139_() {
        return 0.008F; // a disc, mostly glides.
    }

    // Discards the puck on the server once its lifetime is up; on the client it leaves a particle trail.
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server discards; the client keeps drawing the trail until removal reaches it.
        if (this.f_19797_ > LIFETIME && !this.m_9236_().f_46443_) {
            this.m_146870_(); // pocket it — no infinite-energy ranged spam
        } else if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        // Hits resolve on the server only, so damage and bounces are never applied twice.
        if (this.m_9236_().f_46443_) return;
        if (hit.m_6662_() == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) hit);
            // Discarded even when the entity hit was the thrower, since the early return skips
            // only the damage.
            this.m_146870_();
        } else if (hit.m_6662_() == HitResult.Type.BLOCK) {
            bounce((BlockHitResult) hit);
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        // The thrower is never damaged, though the puck is still spent.
        if (target == this.m_19749_()) return; // never brain the thrower.
        target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.damage);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12313_, SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    private void bounce(BlockHitResult hit) {
        if (this.bounces++ >= BOUNCES) {
            this.m_146870_();
            return;
        }
        Direction face = hit.m_82434_();
        Vec3 v = this.m_20184_();
        // Flips only the velocity component along the face's axis, a mirror reflection.
        Vec3 reflected = switch (face.m_122434_()) {
            case X -> new Vec3(-v.f_82479_, v.f_82480_, v.f_82481_);
            case Y -> new Vec3(v.f_82479_, -v.f_82480_, v.f_82481_);
            case Z -> new Vec3(v.f_82479_, v.f_82480_, -v.f_82481_);
        };
        // Each bounce keeps 88% of speed: after four deflections about 0.6 of it is left.
        this.m_20256_(reflected.m_82490_(KEEP));
        // Nudge it off the face so it doesn't instantly re-hit the same wall.
        Vec3 nudge = Vec3.m_82528_(face.m_122436_()).m_82490_(0.2);
        // Placed at the hit point, not the old position, so the next tick starts clear of the
        // face.
        this.m_146884_(hit.m_82450_().m_82549_(nudge));
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12634_, SoundSource.HOSTILE, 1.2F, 1.4F);
    }
}
