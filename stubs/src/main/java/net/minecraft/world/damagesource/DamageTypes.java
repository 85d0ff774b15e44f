// Stand-in of Minecraft 1.20.1: DamageTypes, plain.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The vanilla damage type keys, and their definitions for {@link #bootstrap}. */
public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "in_fire"));
    ResourceKey<DamageType> LIGHTNING_BOLT = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "lightning_bolt"));
    ResourceKey<DamageType> ON_FIRE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "on_fire"));
    ResourceKey<DamageType> LAVA = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "lava"));
    ResourceKey<DamageType> HOT_FLOOR = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "hot_floor"));
    ResourceKey<DamageType> IN_WALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "in_wall"));
    ResourceKey<DamageType> CRAMMING = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "cramming"));
    ResourceKey<DamageType> DROWN = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "drown"));
    ResourceKey<DamageType> STARVE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "starve"));
    ResourceKey<DamageType> CACTUS = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "cactus"));
    ResourceKey<DamageType> FALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "fall"));
    ResourceKey<DamageType> FLY_INTO_WALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "fly_into_wall"));
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "out_of_world"));
    ResourceKey<DamageType> GENERIC = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "generic"));
    ResourceKey<DamageType> MAGIC = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "magic"));
    ResourceKey<DamageType> WITHER = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "wither"));
    ResourceKey<DamageType> DRAGON_BREATH = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "dragon_breath"));
    ResourceKey<DamageType> DRY_OUT = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "dry_out"));
    ResourceKey<DamageType> SWEET_BERRY_BUSH = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "sweet_berry_bush"));
    ResourceKey<DamageType> FREEZE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "freeze"));
    ResourceKey<DamageType> STALAGMITE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "stalagmite"));
    ResourceKey<DamageType> FALLING_BLOCK = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "falling_block"));
    ResourceKey<DamageType> FALLING_ANVIL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "falling_anvil"));
    ResourceKey<DamageType> FALLING_STALACTITE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "falling_stalactite"));
    ResourceKey<DamageType> STING = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "sting"));
    ResourceKey<DamageType> MOB_ATTACK = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "mob_attack"));
    ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "mob_attack_no_aggro"));
    ResourceKey<DamageType> PLAYER_ATTACK = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "player_attack"));
    ResourceKey<DamageType> ARROW = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "arrow"));
    ResourceKey<DamageType> TRIDENT = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "trident"));
    ResourceKey<DamageType> MOB_PROJECTILE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "mob_projectile"));
    ResourceKey<DamageType> FIREWORKS = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "fireworks"));
    ResourceKey<DamageType> FIREBALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "fireball"));
    ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "unattributed_fireball"));
    ResourceKey<DamageType> WITHER_SKULL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "wither_skull"));
    ResourceKey<DamageType> THROWN = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "thrown"));
    ResourceKey<DamageType> INDIRECT_MAGIC = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "indirect_magic"));
    ResourceKey<DamageType> THORNS = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "thorns"));
    ResourceKey<DamageType> EXPLOSION = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "explosion"));
    ResourceKey<DamageType> PLAYER_EXPLOSION = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "player_explosion"));
    ResourceKey<DamageType> SONIC_BOOM = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "sonic_boom"));
    ResourceKey<DamageType> BAD_RESPAWN_POINT = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "bad_respawn_point"));
    ResourceKey<DamageType> OUTSIDE_BORDER = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "outside_border"));
    ResourceKey<DamageType> GENERIC_KILL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "generic_kill"));

    /** Registers every vanilla damage type the registry lacks (the vanilla data pack is not available here). */
    static void bootstrap(Registry<DamageType> registry) {
        for (Map.Entry<ResourceKey<DamageType>, DamageType> e : Vanilla.TYPES.entrySet()) {
            ResourceLocation id = e.getKey().m_135782_();
            // Only ids the registry lacks are added here, so an entry already present keeps its
            // value; Minecraft's bootstrap instead takes a BootstapContext and registers every key
            // through it, for data generation.
            if (registry.m_7745_(id) == null) registry.register(id, e.getValue());
        }
    }

    final class Vanilla {
        static final Map<ResourceKey<DamageType>, DamageType> TYPES = new LinkedHashMap<>();

        private Vanilla() {
        }

        static {
            TYPES.put(IN_FIRE, new DamageType("inFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(LIGHTNING_BOLT, new DamageType("lightningBolt", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(ON_FIRE, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(LAVA, new DamageType("lava", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(HOT_FLOOR, new DamageType("hotFloor", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(IN_WALL, new DamageType("inWall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(CRAMMING, new DamageType("cramming", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(DROWN, new DamageType("drown", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.DROWNING, DeathMessageType.DEFAULT));
            TYPES.put(STARVE, new DamageType("starve", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(CACTUS, new DamageType("cactus", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.POKING, DeathMessageType.DEFAULT));
            TYPES.put(FALL, new DamageType("fall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.FALL_VARIANTS));
            TYPES.put(FLY_INTO_WALL, new DamageType("flyIntoWall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FELL_OUT_OF_WORLD, new DamageType("outOfWorld", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(GENERIC, new DamageType("generic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(MAGIC, new DamageType("magic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(WITHER, new DamageType("wither", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(DRAGON_BREATH, new DamageType("dragonBreath", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(DRY_OUT, new DamageType("dryout", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(SWEET_BERRY_BUSH, new DamageType("sweetBerryBush", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.POKING, DeathMessageType.DEFAULT));
            TYPES.put(FREEZE, new DamageType("freeze", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.FREEZING, DeathMessageType.DEFAULT));
            TYPES.put(STALAGMITE, new DamageType("stalagmite", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FALLING_BLOCK, new DamageType("fallingBlock", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FALLING_ANVIL, new DamageType("anvil", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FALLING_STALACTITE, new DamageType("fallingStalactite", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(STING, new DamageType("sting", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(MOB_ATTACK, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(MOB_ATTACK_NO_AGGRO, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(PLAYER_ATTACK, new DamageType("player", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(ARROW, new DamageType("arrow", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(TRIDENT, new DamageType("trident", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(MOB_PROJECTILE, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FIREWORKS, new DamageType("fireworks", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(FIREBALL, new DamageType("fireball", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(UNATTRIBUTED_FIREBALL, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
            TYPES.put(WITHER_SKULL, new DamageType("witherSkull", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(THROWN, new DamageType("thrown", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(INDIRECT_MAGIC, new DamageType("indirectMagic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(THORNS, new DamageType("thorns", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.THORNS, DeathMessageType.DEFAULT));
            TYPES.put(EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(SONIC_BOOM, new DamageType("sonic_boom", DamageScaling.ALWAYS, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.INTENTIONAL_GAME_DESIGN));
            TYPES.put(OUTSIDE_BORDER, new DamageType("outsideBorder", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
            TYPES.put(GENERIC_KILL, new DamageType("genericKill", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        }
    }
}
