// Stand-in of Minecraft 1.20.1: DamageTypeTags, plain (the tag keys the mod uses).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation(name));
    }

    /** is_explosion */
    public static final TagKey<DamageType> f_268415_ = create("is_explosion");
    /** is_freezing */
    public static final TagKey<DamageType> f_268419_ = create("is_freezing");
    /** bypasses_armor */
    public static final TagKey<DamageType> f_268490_ = create("bypasses_armor");
    /** is_projectile */
    public static final TagKey<DamageType> f_268524_ = create("is_projectile");
    /** is_fall */
    public static final TagKey<DamageType> f_268549_ = create("is_fall");
    /** bypasses_invulnerability */
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** is_fire */
    public static final TagKey<DamageType> f_268745_ = create("is_fire");
}
