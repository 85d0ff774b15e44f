/*
 * Defines five damage type keys in the dradador namespace and builds damage sources from them.
 * Each helper looks up its key in the given level's registry access at call time and wraps the
 * resulting holder with the optional attacker. A new DamageSource is made on every call, and the
 * attacker may be null for damage with no responsible entity.
 */
package com.dradador.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The mod's damage type keys and helpers that build damage sources
 * from them.
 */
public final class ModDamageTypes {

    /**
     * A key only names an entry; the lookups below need a damage type registered under this id in
     * the level's registry.
     */
    public static final ResourceKey<DamageType> NOTCHED = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("dradador", "notched"));

    public static final ResourceKey<DamageType> CUT = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("dradador", "cut"));

    public static final ResourceKey<DamageType> STEAM = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("dradador", "steam"));

    public static final ResourceKey<DamageType> LITHARGE = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("dradador", "litharge"));

    public static final ResourceKey<DamageType> FLASH = ResourceKey.m_135785_(Registries.f_268580_,
            new ResourceLocation("dradador", "flash"));

    public static DamageSource notched(Level level, @Nullable Entity attacker) {
        // Does the same lookup as source(), written inline, with NOTCHED as the key.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(NOTCHED), attacker);
    }

    public static DamageSource cut(Level level, @Nullable Entity attacker) {
        return source(level, CUT, attacker);
    }

    public static DamageSource steam(Level level, @Nullable Entity attacker) {
        return source(level, STEAM, attacker);
    }

    public static DamageSource litharge(Level level, @Nullable Entity attacker) {
        return source(level, LITHARGE, attacker);
    }

    public static DamageSource flash(Level level, @Nullable Entity attacker) {
        return source(level, FLASH, attacker);
    }

    /**
     * Shared by cut, steam, litharge and flash, so adding a new type only needs a key and a
     * one-line helper.
     */
    private static DamageSource source(Level level, ResourceKey<DamageType> key,
            @Nullable Entity attacker) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(key), attacker);
    }

    private ModDamageTypes() {
    }
}
