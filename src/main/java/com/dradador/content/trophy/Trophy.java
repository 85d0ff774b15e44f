package com.dradador.content.trophy;

import com.dradador.registry.ModEntities;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * The nine boss trophies — one per boss, each carrying its boss's {@link Boon}.
 */
public enum Trophy {
    NOONMARK("noonmark", ModEntities.NOONMARK::get, Boon.NOON),
    FATHOM("fathom", ModEntities.FATHOM::get, Boon.SOUNDING),
    SHORTFALL("shortfall", ModEntities.SHORTFALL::get, Boon.REMAINDER),
    RAT_KING("rat_king", ModEntities.RAT_KING::get, Boon.HOARD),
    QUENCH("quench", ModEntities.QUENCH::get, Boon.QUENCHING),
    INCREMENT("increment", ModEntities.INCREMENT::get, Boon.GROWTH),
    PRILL("prill", ModEntities.PRILL::get, Boon.ASSAY),
    TRENTAL("trental", ModEntities.TRENTAL::get, Boon.CONSECRATION),
    OVERTONE("overtone", ModEntities.OVERTONE::get, Boon.HUSH);

    private final String id;
    /**
     * Held as a supplier so the enum can be built before the entity types are registered.
     */
    private final Supplier<EntityType<?>> boss;
    private final Boon boon;

    Trophy(String id, Supplier<EntityType<?>> boss, Boon boon) {
        this.id = id;
        this.boss = boss;
        this.boon = boon;
    }

    /** The stable id — also the trailing word of the trophy's item id, entity id and advancement heading. */
    public String id() {
        return id;
    }

    /** The id of the item carrying this trophy. */
    public String itemId() {
        // For example RAT_KING gives "trophy_rat_king".
        return "trophy_" + id;
    }

    public EntityType<?> boss() {
        return boss.get();
    }

    public Boon boon() {
        return boon;
    }

    /** The advancement for this boss. */
    public ResourceLocation advancement() {
        // The advancement path is "boss/" plus the id, for example dradador:boss/rat_king.
        return new ResourceLocation("dradador", "boss/" + id);
    }

    /** Lang key of the boss's name. */
    public String bossNameKey() {
        return "entity.dradador." + id;
    }

    /** The trophy of this boss type, or {@code null} for mobs that are no boss. */
    public static Trophy of(EntityType<?> type) {
        // Linear scan over the nine entries; each boss() call resolves its supplier, so this must
        // not run before entity types are registered.
        for (Trophy trophy : values()) {
            if (trophy.boss() == type) return trophy;
        }
        // Null, not an exception, so callers can ask about any mob and treat no-trophy as the
        // common case.
        return null;
    }

    /** The trophy with this id, or {@code null}. */
    public static Trophy byId(String id) {
        // Matches the exact, case-sensitive id; null or unknown ids give null.
        for (Trophy trophy : values()) {
            if (trophy.id.equals(id)) return trophy;
        }
        return null;
    }
}
