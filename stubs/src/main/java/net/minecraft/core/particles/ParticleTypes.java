// Stand-in of Minecraft 1.20.1: ParticleTypes, plain (the constants the mod uses; each registers into
// BuiltInRegistries.PARTICLE_TYPE under minecraft:<name>).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the particle types listed here are registered, while the game registers many more, so any
 * other minecraft particle id is absent from this stub's PARTICLE_TYPE registry.
 */
public final class ParticleTypes {
    private ParticleTypes() {
    }

    /**
     * Registration runs when this class is first loaded, so the stub's registry lacks these ids
     * until something touches ParticleTypes, whereas the game's registry bootstrap loads them at
     * startup.
     */
    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.PARTICLE_TYPE.register(new ResourceLocation(name), type);
        return type;
    }

    private static SimpleParticleType simple(String name, boolean overrideLimiter) {
        return register(name, new SimpleParticleType(overrideLimiter));
    }

    /**
     * These parameterized types are built without the deserializer and codec the game gives them,
     * so their options cannot be parsed from a command string or network buffer here.
     */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false));
    public static final ParticleType<DustParticleOptions> f_123805_ = register("dust", new ParticleType<>(false));
    public static final ParticleType<BlockParticleOption> f_123814_ = register("falling_dust", new ParticleType<>(false));
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false));
    public static final SimpleParticleType f_123792_ = simple("angry_villager", false);
    public static final SimpleParticleType f_123783_ = simple("ash", false);
    public static final SimpleParticleType f_123795_ = simple("bubble", false);
    public static final SimpleParticleType f_123772_ = simple("bubble_pop", false);
    public static final SimpleParticleType f_123777_ = simple("campfire_cosy_smoke", true);
    public static final SimpleParticleType f_123796_ = simple("cloud", false);
    public static final SimpleParticleType f_123749_ = simple("composter", false);
    public static final SimpleParticleType f_123797_ = simple("crit", false);
    public static final SimpleParticleType f_123776_ = simple("dolphin", false);
    public static final SimpleParticleType f_123806_ = simple("effect", false);
    public static final SimpleParticleType f_175830_ = simple("electric_spark", true);
    public static final SimpleParticleType f_123809_ = simple("enchant", false);
    public static final SimpleParticleType f_123808_ = simple("enchanted_hit", false);
    public static final SimpleParticleType f_123810_ = simple("end_rod", false);
    public static final SimpleParticleType f_123811_ = simple("entity_effect", false);
    public static final SimpleParticleType f_123813_ = simple("explosion", true);
    public static final SimpleParticleType f_175823_ = simple("falling_dripstone_lava", false);
    public static final SimpleParticleType f_175825_ = simple("falling_dripstone_water", false);
    public static final SimpleParticleType f_123780_ = simple("falling_honey", false);
    public static final SimpleParticleType f_123804_ = simple("falling_water", false);
    public static final SimpleParticleType f_123744_ = simple("flame", false);
    public static final SimpleParticleType f_123747_ = simple("flash", false);
    public static final SimpleParticleType f_175827_ = simple("glow", true);
    public static final SimpleParticleType f_123748_ = simple("happy_villager", false);
    public static final SimpleParticleType f_123750_ = simple("heart", false);
    public static final SimpleParticleType f_123753_ = simple("item_slime", false);
    public static final SimpleParticleType f_123754_ = simple("item_snowball", false);
    public static final SimpleParticleType f_123755_ = simple("large_smoke", false);
    public static final SimpleParticleType f_123756_ = simple("lava", false);
    public static final SimpleParticleType f_123758_ = simple("note", false);
    public static final SimpleParticleType f_123789_ = simple("reverse_portal", false);
    public static final SimpleParticleType f_235898_ = simple("sculk_soul", false);
    public static final SimpleParticleType f_175834_ = simple("small_flame", false);
    public static final SimpleParticleType f_123762_ = simple("smoke", false);
    public static final SimpleParticleType f_175821_ = simple("snowflake", false);
    public static final SimpleParticleType f_123769_ = simple("splash", false);
    public static final SimpleParticleType f_175833_ = simple("spore_blossom_air", false);
    public static final SimpleParticleType f_123765_ = simple("squid_ink", true);
    public static final SimpleParticleType f_123766_ = simple("sweep_attack", true);
    public static final SimpleParticleType f_175829_ = simple("wax_off", true);
    public static final SimpleParticleType f_175828_ = simple("wax_on", true);
    public static final SimpleParticleType f_123790_ = simple("white_ash", false);
}
