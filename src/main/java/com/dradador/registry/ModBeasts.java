package com.dradador.registry;

import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Critter;
import com.dradador.content.bestiary.Fiend;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Registry hub for the bestiary. Every {@link Beast} gets an entity type — a
 * critter when it is calm, a fiend otherwise — plus three sound events
 * (ambient, hurt, death) and a spawn egg.
 */
public final class ModBeasts
{
    /**
     * EnumMap keeps one entry per beast in declaration order, and the reverse lookup walks these
     * entries.
     */
    private static final Map<Beast, RegistryObject<? extends EntityType<?>>> TYPES = new EnumMap<>(Beast.class);
    private static final Map<Beast, RegistryObject<Item>> EGGS    = new EnumMap<>(Beast.class);
    private static final Map<Beast, RegistryObject<SoundEvent>> AMBIENT = new EnumMap<>(Beast.class);
    private static final Map<Beast, RegistryObject<SoundEvent>> HURT    = new EnumMap<>(Beast.class);
    private static final Map<Beast, RegistryObject<SoundEvent>> DEATH   = new EnumMap<>(Beast.class);

    static
    {
        for (Beast beast : Beast.values())
        {
            // Whether a beast is calm decides whether its entity class is Critter or Fiend.
            // Callers of critterType and fiendType have to pick the accessor that matches, because
            // the unchecked cast there checks nothing.
            RegistryObject<? extends EntityType<?>> type = beast.calm()
                ? critter(beast) : fiend(beast);
            TYPES.put(beast, type);

            // The egg supplier reads TYPES lazily at item construction. The type has already been
            // put in the map on the line above, so the lookup finds it.
            EGGS.put(beast, ModItems.ITEMS.register(beast.id() + "_spawn_egg",
                () -> new ForgeSpawnEggItem(cast(TYPES.get(beast)),
                    beast.eggBase(), beast.eggSpot(), new Item.Properties())));
            AMBIENT.put(beast, sound(beast, "ambient"));
            HURT.put(beast, sound(beast, "hurt"));
            DEATH.put(beast, sound(beast, "death"));
        }
    }

    private static RegistryObject<EntityType<Critter>> critter(Beast beast)
    {
        // Each beast id becomes both the entity registry name and the prefix of its egg and sound
        // names, so ids have to be unique across all beasts.
        return ModEntities.ENTITY_TYPES.register(beast.id(),
            () -> EntityType.Builder.m_20704_((EntityType<Critter> type, Level level)
                    -> new Critter(type, level, beast), beast.category())
                .m_20699_(beast.width(), beast.height())
                .m_20702_(10)
                .m_20712_("dradador:" + beast.id()));
    }

    private static RegistryObject<EntityType<Fiend>> fiend(Beast beast)
    {
        return ModEntities.ENTITY_TYPES.register(beast.id(),
            () -> EntityType.Builder.m_20704_((EntityType<Fiend> type, Level level)
                    -> new Fiend(type, level, beast), beast.category())
                .m_20699_(beast.width(), beast.height())
                .m_20702_(10)
                .m_20712_("dradador:" + beast.id()));
    }

    private static RegistryObject<SoundEvent> sound(Beast beast, String kind)
    {
        // Variable-range event keyed by its resource location, with no fixed
        // attenuation distance.
        final String name = "entity." + beast.id() + "." + kind;
        // The sound key "entity.<id>.<kind>" is used as both the registry name and the sound
        // location, so it must match the sounds definition entry.
        return ModSounds.SOUNDS.register(name, () -> SoundEvent.m_262824_(
            new ResourceLocation("dradador", name)));
    }

    @SuppressWarnings("unchecked")
    private static RegistryObject<EntityType<? extends Mob>> cast(RegistryObject<? extends EntityType<?>> object)
    {
        // Safe: every Fiend/Critter builder registers a Mob-subclass type.
        return (RegistryObject<EntityType<? extends Mob>>) (RegistryObject<?>) object;
    }

    /** Reverse map from entity type to beast, built on the first lookup. */
    @Nullable private static Map<EntityType<?>, Beast> byType;

    /** Reverse lookup: which {@link Beast} a registered entity type represents,
     *  or {@code null} when {@code type} isn't one of ours. */
    @Nullable
    public static Beast of(EntityType<?> type)
    {
        // The map is built once. Entries whose registry object was still empty at that moment are
        // left out for good, so calling this before registration finishes leaves those beasts
        // unresolvable.
        if (byType == null)
        {
            final Map<EntityType<?>, Beast> map = new HashMap<>();
            for (Map.Entry<Beast, RegistryObject<? extends EntityType<?>>> entry : TYPES.entrySet())
                if (entry.getValue().isPresent())
                    map.put(entry.getValue().get(), entry.getKey());
            byType = map;
        }
        return byType.get(type);
    }

    /** Entity type for {@code beast}. */
    public static RegistryObject<? extends EntityType<?>> type(Beast beast)
    {
        return TYPES.get(beast);
    }

    /** Typed {@link #type(Beast)} for callers that need the typed RegistryObject. */
    @SuppressWarnings("unchecked")
    public static RegistryObject<EntityType<Critter>> critterType(Beast beast)
    {
        // This is unchecked. Calling it for a beast that is not calm hands back a Fiend type under
        // a Critter signature.
        return (RegistryObject<EntityType<Critter>>) (RegistryObject<?>) TYPES.get(beast);
    }

    /** Typed companion for fiend-kind beasts. */
    @SuppressWarnings("unchecked")
    public static RegistryObject<EntityType<Fiend>> fiendType(Beast beast)
    {
        return (RegistryObject<EntityType<Fiend>>) (RegistryObject<?>) TYPES.get(beast);
    }

    /** Spawn-egg item for {@code beast}. */
    public static RegistryObject<Item> egg(Beast beast)
    {
        return EGGS.get(beast);
    }

    /** Ambient-voice sound event for {@code beast}. */
    public static RegistryObject<SoundEvent> ambient(Beast beast)
    {
        return AMBIENT.get(beast);
    }

    /** Hurt-voice sound event for {@code beast}. */
    public static RegistryObject<SoundEvent> hurt(Beast beast)
    {
        return HURT.get(beast);
    }

    /** Death-voice sound event for {@code beast}. */
    public static RegistryObject<SoundEvent> death(Beast beast)
    {
        return DEATH.get(beast);
    }

    /** Class-init trigger so the static block above runs. */
    public static void init() {}

    private ModBeasts() {}
}
