// Stand-in of Minecraft 1.20.1 / Forge 47: MinecraftServer, plain. One process: no network, no
// saving; levels tick when m_5705_ is called.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final long seed;
    /** The normal world preset of the loaded data, which gives each dimension its generator. */
    private final WorldPreset preset;
    private final RegistryAccess.Plain registries = new RegistryAccess.Plain();
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final LootDataManager lootData = new LootDataManager();
    private final PlayerList playerList;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() {
        this(0L);
    }

    /** A server whose overworld is made at once; seed feeds world generation. */
    public MinecraftServer(long seed) {
        this.seed = seed;
        this.playerList = new PlayerList(this);
        this.preset = ServerData.load(this);
        this.createLevel(Level.f_46428_, DimensionType.OVERWORLD);
    }

    /** Makes (or returns) the level of a dimension. */
    public ServerLevel createLevel(ResourceKey<Level> dimension, DimensionType type) {
        ServerLevel existing = this.levels.get(dimension);
        if (existing != null) return existing;
        ServerLevel level = new ServerLevel(this, dimension, type, this.seed);
        this.levels.put(dimension, level);
        if (this.preset != null && this.preset.generator(dimension.m_135782_()) != null) {
            level.m_7726_().setGenerator(this.preset.generator(dimension.m_135782_()), level.m_7726_().m_214994_());
        }
        return level;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return this.levels.get(Level.f_46428_);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        // A copy, so a level made during a tick is first ticked on the next; Minecraft returns the
        // live map view.
        return new ArrayList<>(this.levels.values());
    }

    /** tickServer: one server tick, every level once. */
    public void m_5705_(BooleanSupplier haveTime) {
        this.tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : this.m_129785_()) level.m_8793_(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return this.playerList;
    }

    /** registryAccess */
    public RegistryAccess m_206579_() {
        return this.registries;
    }

    /** The same registries, as the plain mutable kind data loaders fill. */
    public RegistryAccess.Plain registries() {
        return this.registries;
    }

    /** getGameRules */
    public GameRules m_129900_() {
        return this.gameRules;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return this.recipeManager;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return this.lootData;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return this.advancements;
    }

    /** getWorldData's seed */
    public long seed() {
        return this.seed;
    }
}
