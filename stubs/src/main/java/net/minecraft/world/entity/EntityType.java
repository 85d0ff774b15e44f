// Stand-in of Minecraft 1.20.1: EntityType, plain.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

public class EntityType<T extends Entity> {
    /** AREA_EFFECT_CLOUD */
    public static final EntityType<AreaEffectCloud> f_20476_ = register("area_effect_cloud",
            Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20702_(10).m_20717_(Integer.MAX_VALUE));
    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand",
            Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20702_(10));
    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = register("arrow",
            Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20));
    /** BEE */
    public static final EntityType<Bee> f_20550_ = register("bee",
            Builder.<Bee>m_20704_(Bee::new, MobCategory.CREATURE).m_20699_(0.7F, 0.6F).m_20702_(8));
    /** BLAZE */
    public static final EntityType<Blaze> f_20551_ = register("blaze",
            Builder.<Blaze>m_20704_(Blaze::new, MobCategory.MONSTER).m_20719_().m_20699_(0.6F, 1.8F).m_20702_(8));
    /** EXPERIENCE_ORB */
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb",
            Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(6).m_20717_(20));
    /** FOX */
    public static final EntityType<Fox> f_20452_ = register("fox",
            Builder.<Fox>m_20704_(Fox::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F).m_20702_(8));
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item",
            Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
    /** PLAYER: players are not built from the type. */
    public static final EntityType<Player> f_20532_ = register("player",
            Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));
    /** SHEEP */
    public static final EntityType<Sheep> f_20520_ = register("sheep",
            Builder.<Sheep>m_20704_(Sheep::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F).m_20702_(10));
    /** SNOWBALL */
    public static final EntityType<Snowball> f_20477_ = register("snowball",
            Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final boolean serialize;
    /**
     * Always true here, because this builder has no way to clear it; in Minecraft the player type
     * is built with summoning disabled.
     */
    private final boolean summon;
    private final boolean fireImmune;
    private final boolean canSpawnFarFromPlayer;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final boolean velocityUpdates;
    @Nullable
    private final BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;
    @Nullable
    private String descriptionId;
    @Nullable
    private Component description;
    @Nullable
    private ResourceLocation lootTable;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
            boolean canSpawnFarFromPlayer, EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this(factory, category, serialize, summon, fireImmune, canSpawnFarFromPlayer, dimensions, clientTrackingRange,
                updateInterval, true, null);
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
            boolean canSpawnFarFromPlayer, EntityDimensions dimensions, int clientTrackingRange, int updateInterval,
            boolean velocityUpdates, @Nullable BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.summon = summon;
        this.fireImmune = fireImmune;
        this.canSpawnFarFromPlayer = canSpawnFarFromPlayer;
        this.dimensions = dimensions;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.velocityUpdates = velocityUpdates;
        this.customClientFactory = customClientFactory;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create: a new entity of this type in the level (null for types that are not built this way). */
    @Nullable
    public T m_20615_(Level level) {
        // This stub calls the factory with no feature check, unlike Minecraft, which returns null
        // when the type's required features are not enabled in the level.
        return this.factory.m_20721_(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return this.category;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return this.fireImmune;
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return this.dimensions;
    }

    /** clientTrackingRange (in chunks) */
    public int m_20681_() {
        return this.clientTrackingRange;
    }

    /** The registry id of this type, or null before it is registered. */
    @Nullable
    private ResourceLocation id() {
        return BuiltInRegistries.ENTITY_TYPE.m_7981_(this);
    }

    /** getDescriptionId: "entity.<namespace>.<path>" */
    public String m_20675_() {
        if (this.descriptionId == null) {
            ResourceLocation id = this.id();
            this.descriptionId = id == null ? "entity.unregistered_sadface"
                    : "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return this.descriptionId;
    }

    /** getDescription */
    public Component m_20676_() {
        if (this.description == null) this.description = Component.m_237115_(this.m_20675_());
        return this.description;
    }

    /** getDefaultLootTable: "<namespace>:entities/<path>" */
    public ResourceLocation m_20677_() {
        if (this.lootTable == null) {
            ResourceLocation id = this.id();
            if (id == null) return new ResourceLocation("minecraft", "empty");
            this.lootTable = new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
        }
        return this.lootTable;
    }

    /** is(TagKey): through the type's holder in the built-in registry. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation id = this.id();
        if (id == null) return false;
        ResourceKey<EntityType<?>> key = ResourceKey.m_135785_(Registries.ENTITY_TYPE, id);
        return BuiltInRegistries.ENTITY_TYPE.m_246971_(key).m_203656_(tag);
    }

    @Override
    public String toString() {
        ResourceLocation id = this.id();
        return "EntityType[" + (id == null ? "unregistered" : id) + "]";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create */
        @Nullable
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true;
        private boolean summon = true;
        private boolean fireImmune;
        private boolean canSpawnFarFromPlayer;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean velocityUpdates = true;
        @Nullable
        private BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** noSave */
        public Builder<T> m_20698_() {
            this.serialize = false;
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** updateInterval */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** Forge: setCustomClientFactory */
        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> factory) {
            this.customClientFactory = factory;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            // Unlike Minecraft, this build does no data-fixer type lookup for saved types. It also
            // carries no set of blocks the type is immune to and no required features, so the fox
            // type here lacks its immunity to sweet berry bushes.
            return new EntityType<>(this.factory, this.category, this.serialize, this.summon, this.fireImmune,
                    this.canSpawnFarFromPlayer, this.dimensions, this.clientTrackingRange, this.updateInterval,
                    this.velocityUpdates, this.customClientFactory);
        }
    }
}
