// Stand-in of Minecraft 1.20.1: DamageSources, plain.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * The source factories of one level. Built from the level's registry access; vanilla damage types the
 * registry lacks are registered first (see {@link DamageTypes#bootstrap}).
 */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /**
     * Minecraft's DamageSources only looks the damage-type registry up, throwing if it is absent;
     * registering missing vanilla types through DamageTypes.bootstrap is this stub's own step.
     */
    public DamageSources(RegistryAccess registries) {
        this.damageTypes = registries.m_175515_(Registries.f_268580_);
        DamageTypes.bootstrap(this.damageTypes);
    }

    /** source(key) */
    public final DamageSource m_269079_(ResourceKey<DamageType> key) {
        return new DamageSource(this.damageTypes.m_246971_(key));
    }

    /** source(key, entity) */
    public final DamageSource m_268998_(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(this.damageTypes.m_246971_(key), entity);
    }

    /** source(key, direct, causing) */
    public final DamageSource m_269298_(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(this.damageTypes.m_246971_(key), direct, causing);
    }

    /**
     * Each call builds a new DamageSource, whereas Minecraft's DamageSources returns one cached
     * instance per fixed source such as this; identity comparisons that hold there fail here.
     */
    public DamageSource inFire() {
        return this.m_269079_(DamageTypes.IN_FIRE);
    }

    public DamageSource lightningBolt() {
        return this.m_269079_(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource onFire() {
        return this.m_269079_(DamageTypes.ON_FIRE);
    }

    public DamageSource lava() {
        return this.m_269079_(DamageTypes.LAVA);
    }

    /** hotFloor */
    public DamageSource m_269047_() {
        return this.m_269079_(DamageTypes.HOT_FLOOR);
    }

    public DamageSource inWall() {
        return this.m_269079_(DamageTypes.IN_WALL);
    }

    public DamageSource cramming() {
        return this.m_269079_(DamageTypes.CRAMMING);
    }

    /** drown */
    public DamageSource m_269063_() {
        return this.m_269079_(DamageTypes.DROWN);
    }

    public DamageSource starve() {
        return this.m_269079_(DamageTypes.STARVE);
    }

    /** cactus */
    public DamageSource m_269325_() {
        return this.m_269079_(DamageTypes.CACTUS);
    }

    /** fall */
    public DamageSource m_268989_() {
        return this.m_269079_(DamageTypes.FALL);
    }

    public DamageSource flyIntoWall() {
        return this.m_269079_(DamageTypes.FLY_INTO_WALL);
    }

    /** generic */
    public DamageSource m_269264_() {
        return this.m_269079_(DamageTypes.GENERIC);
    }

    /** magic */
    public DamageSource m_269425_() {
        return this.m_269079_(DamageTypes.MAGIC);
    }

    public DamageSource wither() {
        return this.m_269079_(DamageTypes.WITHER);
    }

    public DamageSource dragonBreath() {
        return this.m_269079_(DamageTypes.DRAGON_BREATH);
    }

    /** sweetBerryBush */
    public DamageSource m_269555_() {
        return this.m_269079_(DamageTypes.SWEET_BERRY_BUSH);
    }

    public DamageSource freeze() {
        return this.m_269079_(DamageTypes.FREEZE);
    }

    public DamageSource stalagmite() {
        return this.m_269079_(DamageTypes.STALAGMITE);
    }

    public DamageSource sting(LivingEntity entity) {
        return this.m_268998_(DamageTypes.STING, entity);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return this.m_268998_(DamageTypes.MOB_ATTACK, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return this.m_268998_(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return this.m_269298_(DamageTypes.ARROW, arrow, owner);
    }

    public DamageSource trident(Entity trident, @Nullable Entity owner) {
        return this.m_269298_(DamageTypes.TRIDENT, trident, owner);
    }

    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) {
        return this.m_269298_(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    /** thrown */
    public DamageSource m_269390_(Entity thrown, @Nullable Entity owner) {
        return this.m_269298_(DamageTypes.THROWN, thrown, owner);
    }

    public DamageSource fireball(Entity fireball, @Nullable Entity owner) {
        return owner == null ? this.m_269298_(DamageTypes.UNATTRIBUTED_FIREBALL, fireball, fireball)
                : this.m_269298_(DamageTypes.FIREBALL, fireball, owner);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) {
        return this.m_269298_(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    /** thorns */
    public DamageSource m_269374_(Entity entity) {
        return this.m_268998_(DamageTypes.THORNS, entity);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return this.m_269298_(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION,
                direct, causing);
    }

    /** genericKill */
    public DamageSource m_287172_() {
        // Minecraft's DamageSources also offers sources this stub lacks, such as out-of-world,
        // world-border and sonic-boom damage.
        return this.m_269079_(DamageTypes.GENERIC_KILL);
    }
}
