// Stand-in of Minecraft 1.20.1: Potions, plain. Registers into BuiltInRegistries.POTION.
// (Invisibility and luck carry no effect here: the stand-in's MobEffects lacks those two.)
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Only part of the vanilla potion set is registered here. Mundane, thick, awkward, luck, strong
 * leaping, strong swiftness, strong slowness, long turtle master, long poison, long regeneration
 * and strong strength are absent, whereas Minecraft 1.20.1 registers all of them.
 */
public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion((String) null));
    public static final Potion f_43599_ = register("water", new Potion((String) null));
    public static final Potion f_43603_ = register("night_vision", new Potion((String) null, new MobEffectInstance(MobEffects.f_19611_, 3600, 0)));
    public static final Potion f_43604_ = register("long_night_vision", new Potion("night_vision", new MobEffectInstance(MobEffects.f_19611_, 9600, 0)));
    public static final Potion f_43605_ = register("invisibility", new Potion((String) null));
    public static final Potion f_43606_ = register("long_invisibility", new Potion("invisibility"));
    public static final Potion f_43607_ = register("leaping", new Potion((String) null, new MobEffectInstance(MobEffects.f_19603_, 3600, 0)));
    public static final Potion f_43608_ = register("long_leaping", new Potion("leaping", new MobEffectInstance(MobEffects.f_19603_, 9600, 0)));
    public static final Potion f_43610_ = register("fire_resistance", new Potion((String) null, new MobEffectInstance(MobEffects.f_19607_, 3600, 0)));
    public static final Potion f_43611_ = register("long_fire_resistance", new Potion("fire_resistance", new MobEffectInstance(MobEffects.f_19607_, 9600, 0)));
    public static final Potion f_43612_ = register("swiftness", new Potion((String) null, new MobEffectInstance(MobEffects.f_19596_, 3600, 0)));
    public static final Potion f_43613_ = register("long_swiftness", new Potion("swiftness", new MobEffectInstance(MobEffects.f_19596_, 9600, 0)));
    public static final Potion f_43615_ = register("slowness", new Potion((String) null, new MobEffectInstance(MobEffects.f_19597_, 1800, 0)));
    public static final Potion f_43616_ = register("long_slowness", new Potion("slowness", new MobEffectInstance(MobEffects.f_19597_, 4800, 0)));
    public static final Potion f_43618_ = register("turtle_master", new Potion((String) null, new MobEffectInstance(MobEffects.f_19597_, 400, 3), new MobEffectInstance(MobEffects.f_19606_, 400, 2)));
    public static final Potion f_43620_ = register("strong_turtle_master", new Potion("turtle_master", new MobEffectInstance(MobEffects.f_19597_, 400, 5), new MobEffectInstance(MobEffects.f_19606_, 400, 3)));
    public static final Potion f_43621_ = register("water_breathing", new Potion((String) null, new MobEffectInstance(MobEffects.f_19608_, 3600, 0)));
    public static final Potion f_43622_ = register("long_water_breathing", new Potion("water_breathing", new MobEffectInstance(MobEffects.f_19608_, 9600, 0)));
    public static final Potion f_43623_ = register("healing", new Potion((String) null, new MobEffectInstance(MobEffects.f_19601_, 1, 0)));
    public static final Potion f_43581_ = register("strong_healing", new Potion("healing", new MobEffectInstance(MobEffects.f_19601_, 1, 1)));
    public static final Potion f_43582_ = register("harming", new Potion((String) null, new MobEffectInstance(MobEffects.f_19602_, 1, 0)));
    public static final Potion f_43583_ = register("strong_harming", new Potion("harming", new MobEffectInstance(MobEffects.f_19602_, 1, 1)));
    public static final Potion f_43584_ = register("poison", new Potion((String) null, new MobEffectInstance(MobEffects.f_19614_, 900, 0)));
    public static final Potion f_43586_ = register("strong_poison", new Potion("poison", new MobEffectInstance(MobEffects.f_19614_, 432, 1)));
    public static final Potion f_43587_ = register("regeneration", new Potion((String) null, new MobEffectInstance(MobEffects.f_19605_, 900, 0)));
    public static final Potion f_43589_ = register("strong_regeneration", new Potion("regeneration", new MobEffectInstance(MobEffects.f_19605_, 450, 1)));
    public static final Potion f_43590_ = register("strength", new Potion((String) null, new MobEffectInstance(MobEffects.f_19600_, 3600, 0)));
    public static final Potion f_43591_ = register("long_strength", new Potion("strength", new MobEffectInstance(MobEffects.f_19600_, 9600, 0)));
    public static final Potion f_43593_ = register("weakness", new Potion((String) null, new MobEffectInstance(MobEffects.f_19613_, 1800, 0)));
    public static final Potion f_43594_ = register("long_weakness", new Potion("weakness", new MobEffectInstance(MobEffects.f_19613_, 4800, 0)));
    public static final Potion f_43596_ = register("slow_falling", new Potion((String) null, new MobEffectInstance(MobEffects.f_19591_, 1800, 0)));
    public static final Potion f_43597_ = register("long_slow_falling", new Potion("slow_falling", new MobEffectInstance(MobEffects.f_19591_, 4800, 0)));

    private static Potion register(String name, Potion potion) {
        return BuiltInRegistries.POTION.register(new ResourceLocation(name), potion);
    }
}
