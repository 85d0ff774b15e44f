// Stand-in of Minecraft 1.20.1: AbstractArrow, plain.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Flies by velocity (gravity 0.05, drag 0.99 or 0.6 in water), sticks in the block it hits, and hits an
 * entity for ceil(speed × base damage) (crits add a little). Pickup follows f_36705_: ALLOWED gives the
 * item back, CREATIVE_ONLY only to creative players, DISALLOWED never.
 */
public abstract class AbstractArrow extends Projectile {
    /** inGround */
    protected boolean f_36703_;
    /** inGroundTime */
    protected int f_36704_;
    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    /** shakeTime */
    public int f_36706_;
    private double baseDamage = 2.0;
    private int knockback;
    private boolean critArrow;
    private boolean shotFromCrossbow;
    private int life;
    @Nullable
    private BlockState lastState;
    private SoundEvent soundEvent;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        this.soundEvent = this.m_7239_();
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1F, shooter.m_20189_(), level);
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_8097_() {
    }

    /** getDefaultHitGroundSoundEvent */
    @Nullable
    protected SoundEvent m_7239_() {
        // This returns null here, so an arrow makes no hit sound unless a subclass overrides it.
        // Vanilla returns the arrow hit sound.
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        boolean noPhysics = this.f_19794_;
        Vec3 v = this.m_20184_();
        if (this.f_19860_ == 0.0F && this.f_19859_ == 0.0F) {
            double h = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
            this.m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
            this.m_146926_((float) (Math.atan2(v.f_82480_, h) * (180.0 / Math.PI)));
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
        }
        BlockPos pos = this.m_20183_();
        BlockState state = this.m_9236_().m_8055_(pos);
        if (!state.m_60795_() && !noPhysics && !state.m_60812_(this.m_9236_(), pos).m_83281_()) {
            this.f_36703_ = true;
        }
        if (this.f_36706_ > 0) --this.f_36706_;
        if (this.m_20070_()) this.m_20095_();

        if (this.f_36703_ && !noPhysics) {
            if (this.lastState != null && this.lastState != state && this.shouldFall()) {
                this.startFalling();
            } else if (!this.m_9236_().f_46443_) {
                this.m_6901_();
            }
            ++this.f_36704_;
            return;
        }
        this.f_36704_ = 0;
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(v);
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        if (!this.m_213877_()) {
            EntityHitResult entityHit = this.m_6351_(from, to);
            if (entityHit != null) hit = entityHit;
            if (hit != null && hit.m_6662_() == HitResult.Type.ENTITY) {
                Entity struck = ((EntityHitResult) hit).m_82443_();
                Entity owner = this.m_19749_();
                // Only the owner itself is skipped. Vanilla skips any player the owning player
                // cannot harm, such as a teammate.
                if (struck instanceof Player && owner instanceof Player && struck == owner) {
                    hit = null;
                }
            }
            if (hit != null && hit.m_6662_() != HitResult.Type.MISS && !noPhysics) {
                this.impact(hit);
                this.f_19812_ = true;
            }
        }
        if (this.m_213877_() || this.f_36703_) return;
        v = this.m_20184_();
        double x = this.m_20185_() + v.f_82479_;
        double y = this.m_20186_() + v.f_82480_;
        double z = this.m_20189_() + v.f_82481_;
        this.m_37283_();
        float drag = this.m_20069_() ? this.m_6882_() : 0.99F;
        this.m_20256_(v.m_82490_(drag));
        if (!this.m_20068_() && !noPhysics) {
            Vec3 w = this.m_20184_();
            this.m_20334_(w.f_82479_, w.f_82480_ - 0.05, w.f_82481_);
        }
        this.m_6034_(x, y, z);
    }

    /** shouldFall: stuck, with nothing left to collide with just around the tip. */
    private boolean shouldFall() {
        return this.f_36703_ && this.m_9236_().m_45772_(new AABB(this.m_20182_(), this.m_20182_()).m_82400_(0.06));
    }

    private void startFalling() {
        this.f_36703_ = false;
        Vec3 v = this.m_20184_();
        this.m_20256_(v.m_82542_(this.f_19796_.m_188501_() * 0.2F, this.f_19796_.m_188501_() * 0.2F, this.f_19796_.m_188501_() * 0.2F));
        this.life = 0;
    }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        super.m_6478_(type, movement);
        if (type != MoverType.SELF && this.shouldFall()) this.startFalling();
    }

    /** tickDespawn */
    protected void m_6901_() {
        ++this.life;
        if (this.life >= 1200) this.m_146870_();
    }

    /** getWaterInertia */
    protected float m_6882_() {
        return 0.6F;
    }

    /** findHitEntity */
    @Nullable
    protected EntityHitResult m_6351_(Vec3 from, Vec3 to) {
        return ProjectileUtil.m_37304_(this.m_9236_(), this, from, to,
                this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0), this::m_5603_);
    }

    /** onHitEntity: ceil(speed × base damage), crit bonus, knockback; a refused hit bounces back. */
    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        Entity target = hit.m_82443_();
        float speed = (float) this.m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(speed * this.baseDamage, 2.147483647E9)));
        if (this.critArrow) {
            long bonus = (long) this.f_19796_.m_188503_(damage / 2 + 2);
            damage = (int) Math.min(bonus + (long) damage, 2147483647L);
        }
        Entity owner = this.m_19749_();
        DamageSource source = this.m_269291_().arrow(this, owner == null ? this : owner);
        if (owner instanceof LivingEntity living) living.m_21335_(target);
        int fire = target.m_20094_();
        // Any burning arrow sets its target alight, endermen included. Vanilla skips endermen.
        if (this.m_6060_()) target.m_20254_(5);
        if (target.m_6469_(source, (float) damage)) {
            // There is no piercing, no stuck-arrow count on the target and no enchantment
            // post-hurt effects here, unlike vanilla.
            if (target instanceof LivingEntity living) {
                if (this.knockback > 0) {
                    Vec3 kb = this.m_20184_().m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(this.knockback * 0.6);
                    if (kb.m_82556_() > 0.0) living.m_5997_(kb.f_82479_, 0.1, kb.f_82481_);
                }
                this.m_7761_(living);
            }
            if (this.soundEvent != null) {
                this.m_5496_(this.soundEvent, 1.0F, 1.2F / (this.f_19796_.m_188501_() * 0.2F + 0.9F));
            }
            this.m_146870_();
        } else {
            target.m_7311_(fire);
            this.m_20256_(this.m_20184_().m_82490_(-0.1));
            this.m_146922_(this.m_146908_() + 180.0F);
            this.f_19859_ += 180.0F;
            if (!this.m_9236_().f_46443_ && this.m_20184_().m_82556_() < 1.0E-7) {
                if (this.f_36705_ == Pickup.ALLOWED) this.m_5552_(this.m_7941_(), 0.1F);
                this.m_146870_();
            }
        }
    }

    /** onHitBlock: stops at the hit point and sticks. */
    @Override
    protected void m_8060_(BlockHitResult hit) {
        this.lastState = this.m_9236_().m_8055_(hit.m_82425_());
        super.m_8060_(hit);
        Vec3 at = hit.m_82450_().m_82546_(this.m_20182_());
        this.m_20256_(at);
        Vec3 back = at.m_82541_().m_82490_(0.05);
        this.m_6034_(this.m_20185_() + at.f_82479_ - back.f_82479_, this.m_20186_() + at.f_82480_ - back.f_82480_,
                this.m_20189_() + at.f_82481_ - back.f_82481_);
        if (this.soundEvent != null) {
            this.m_5496_(this.soundEvent, 1.0F, 1.2F / (this.f_19796_.m_188501_() * 0.2F + 0.9F));
        }
        this.f_36703_ = true;
        this.f_36706_ = 7;
        this.m_36762_(false);
        // Velocity is zeroed here. Vanilla keeps the step toward the hit point. Vanilla also
        // clears the crossbow flag and pierce level and resets the sound event.
        this.m_20256_(Vec3.f_82478_);
    }

    /** doPostHurtEffects */
    protected void m_7761_(LivingEntity target) {
    }

    @Override
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || !this.f_36703_ && !this.f_19794_ || this.f_36706_ > 0) return;
        // Player.take is not called before discarding, unlike vanilla.
        if (this.m_142470_(player)) {
            this.m_146870_();
        }
    }

    /** tryPickup */
    protected boolean m_142470_(Player player) {
        return switch (this.f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(this.m_7941_());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
    }

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    /** setBaseDamage */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return this.baseDamage;
    }

    /** setKnockback */
    public void m_36735_(int knockback) {
        this.knockback = knockback;
    }

    /** setCritArrow */
    public void m_36762_(boolean crit) {
        this.critArrow = crit;
    }

    /** isCritArrow */
    public boolean m_36792_() {
        return this.critArrow;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Shake time, the stuck block state, pierce level and sound event are not saved. After
        // loading, lastState is therefore null and the fall check in tick never fires.
        tag.m_128376_("life", (short) this.life);
        tag.m_128379_("inGround", this.f_36703_);
        tag.m_128344_("pickup", (byte) this.f_36705_.ordinal());
        tag.m_128347_("damage", this.baseDamage);
        tag.m_128379_("crit", this.critArrow);
        tag.m_128379_("ShotFromCrossbow", this.shotFromCrossbow);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.life = tag.m_128448_("life");
        this.f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128441_("damage")) this.baseDamage = tag.m_128459_("damage");
        this.f_36705_ = Pickup.m_36786_(tag.m_128445_("pickup"));
        this.critArrow = tag.m_128471_("crit");
        this.shotFromCrossbow = tag.m_128471_("ShotFromCrossbow");
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY;

        /** byOrdinal */
        public static Pickup m_36786_(int ordinal) {
            // An ordinal equal to the count is clamped here, so 3 gives CREATIVE_ONLY. Vanilla
            // indexes values() with 3 and throws.
            if (ordinal < 0 || ordinal > values().length) ordinal = 0;
            return values()[Math.min(ordinal, values().length - 1)];
        }
    }
}
