// Stand-in of Minecraft 1.20.1: BuiltInRegistries, plain.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

import org.jetbrains.annotations.Nullable;

/** The vanilla static registries. Vanilla constants add themselves from their classes' static initializers. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {
    }

    /**
     * A static registry not made below, such as game events, is missing from this map, so byKey
     * gives null for it and RegistryAccess.Plain creates an empty data-driven registry in its
     * place.
     */
    private static final Map<ResourceKey<?>, MappedRegistry<?>> BY_KEY = new LinkedHashMap<>();

    private static <T> MappedRegistry<T> make(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        BY_KEY.put(key, registry);
        return registry;
    }

    /**
     * Every registry here is a plain MappedRegistry, whereas in the game ITEM, BLOCK, ENTITY_TYPE,
     * POTION and FLUID are defaulted registries, where an unknown id yields a default entry.
     */
    public static final MappedRegistry<Item> f_257033_ = make(Registries.ITEM);
    public static final MappedRegistry<MobEffect> f_256974_ = make(Registries.MOB_EFFECT);

    public static final MappedRegistry<Item> ITEM = f_257033_;
    public static final MappedRegistry<MobEffect> MOB_EFFECT = f_256974_;
    public static final MappedRegistry<Block> BLOCK = make(Registries.BLOCK);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = make(Registries.BLOCK_ENTITY_TYPE);
    public static final MappedRegistry<MenuType<?>> MENU = make(Registries.MENU);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
    public static final MappedRegistry<Enchantment> ENCHANTMENT = make(Registries.ENCHANTMENT);
    public static final MappedRegistry<Potion> POTION = make(Registries.POTION);
    public static final MappedRegistry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
    public static final MappedRegistry<RecipeType<?>> RECIPE_TYPE = make(Registries.RECIPE_TYPE);
    public static final MappedRegistry<Feature<?>> FEATURE = make(Registries.FEATURE);
    public static final MappedRegistry<Codec<? extends BiomeSource>> BIOME_SOURCE = make(Registries.BIOME_SOURCE);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
    public static final MappedRegistry<Fluid> FLUID = make(Registries.FLUID);

    /** Plain: the built-in registry with this key, or null (data-driven ones live in a RegistryAccess). */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) BY_KEY.get(key);
    }

    /** Plain: every built-in registry. */
    public static Iterable<MappedRegistry<?>> all() {
        return BY_KEY.values();
    }
}
