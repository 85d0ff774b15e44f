// Stand-in of Minecraft 1.20.1 / Forge 47: Level, plain. Blocks are kept in 16x16x16 sections,
// block entities and entities in maps; light is sky exposure + time of day + block light.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Block changes follow Minecraft's setBlock order: removal hook, placement hook, block entity,
 * client notice, then neighbour and shape updates. No light engine or heightmap is updated
 * afterwards, since heights and light are derived from the stored blocks on each read.
 */
public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> NETHER = f_46429_;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private DamageSources damageSources;
    private final GameRules ownRules = new GameRules();
    private RecipeManager ownRecipes;

    protected long gameTime;
    protected long dayTime = 6000L;
    protected float rainLevel;
    protected float thunderLevel;

    // --- storage ---
    private final Map<Long, BlockState[]> sections = new HashMap<>();
    private final Map<Long, Integer> topSection = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, Map<Long, Integer>> lightSources = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Deque<Output> output = new ArrayDeque<>();

    protected Level(ResourceKey<Level> dimension, DimensionType type, RegistryAccess registries, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = type;
        this.registryAccess = registries;
        this.f_46443_ = clientSide;
        // The random source is seeded from the seed and the dimension key's hash, where
        // Minecraft's Level creates an unseeded random source.
        this.f_46441_ = RandomSource.m_216335_(seed ^ dimension.hashCode());
    }

    /** A plain client-side overworld level with its own registries (for ClientLevel). */
    protected Level() {
        this(true);
    }

    /** A plain client- or server-side level of the overworld kind with its own registries. */
    protected Level(boolean clientSide) {
        this(f_46428_, DimensionType.OVERWORLD, new RegistryAccess.Plain(), clientSide, 0L);
    }

    // ------------------------------------------------------------------ identity

    @Override
    public boolean m_5776_() {
        return this.f_46443_;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return this.dimension;
    }

    @Override
    public DimensionType m_6042_() {
        return this.dimensionType;
    }

    @Override
    public RegistryAccess m_9598_() {
        return this.registryAccess;
    }

    /** holderLookup */
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        return this.registryAccess.m_255025_(key);
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (this.damageSources == null) this.damageSources = new DamageSources(this.registryAccess);
        return this.damageSources;
    }

    /** getGameRules: the server's when there is one. */
    public GameRules m_46469_() {
        MinecraftServer server = this.m_7654_();
        // Without a server each level keeps its own rules, built from the GameRules defaults,
        // where Minecraft's Level reads its rules from its level data.
        return server != null ? server.m_129900_() : this.ownRules;
    }

    /** getRecipeManager: the server's, or this level's own (a client level). */
    public RecipeManager m_7465_() {
        MinecraftServer server = this.m_7654_();
        if (server != null) return server.m_129894_();
        if (this.ownRecipes == null) this.ownRecipes = new RecipeManager();
        return this.ownRecipes;
    }

    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RandomSource m_213780_() {
        return this.f_46441_;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // The position is ignored and the inputs are fixed, where Minecraft derives this from the
        // level's difficulty, the chunk's inhabited time and the moon's brightness.
        return new DifficultyInstance(2, this.m_8044_(), 0L);
    }

    @Override
    public int m_141928_() {
        return this.dimensionType.height();
    }

    @Override
    public int m_141937_() {
        return this.dimensionType.minY();
    }

    // ------------------------------------------------------------------ time and weather

    /** getGameTime */
    public long m_46467_() {
        return this.gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return this.dayTime;
    }

    @Override
    public long m_8044_() {
        return this.dayTime;
    }

    /** getTimeOfDay: the sun's angle as a 0..1 fraction (0 at noon, 0.5 at midnight). */
    public float m_46942_(float partialTick) {
        // A dimension's fixed time is not consulted here, where Minecraft's DimensionType uses it
        // in place of the day time.
        double d = frac(this.dayTime / 24000.0D - 0.25D);
        double e = 0.5D - Math.cos(d * Math.PI) / 2.0D;
        return (float) (d * 2.0D + e) / 3.0F;
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    /** getSkyDarken: 0 by day, 11 at night; rain and thunder darken. */
    @Override
    public int m_7445_() {
        // This is computed on each call from the current time and weather, where Minecraft returns
        // a value it refreshes once per tick.
        double f = 1.0D - (Math.cos(this.m_46942_(1.0F) * Math.PI * 2.0D) * 2.0D + 0.5D);
        f = Math.max(0.0D, Math.min(1.0D, f));
        f = 1.0D - f;
        f *= 1.0D - this.rainLevel * 5.0F / 16.0F;
        f *= 1.0D - this.thunderLevel * 5.0F / 16.0F;
        f = 1.0D - f;
        return (int) (f * 11.0D);
    }

    /** isDay */
    public boolean m_46461_() {
        return this.dimensionType.f_223549_() && this.m_7445_() < 4;
    }

    /** isNight */
    public boolean m_46462_() {
        return this.dimensionType.f_223549_() && !this.m_46461_();
    }

    /** isRaining */
    public boolean m_46471_() {
        return this.rainLevel > 0.2F;
    }

    /** isThundering */
    public boolean m_46470_() {
        return this.dimensionType.f_223549_() && this.thunderLevel * this.rainLevel > 0.9F;
    }

    /** isRainingAt: raining, open to the sky, and nothing higher in the column. */
    public boolean m_46758_(BlockPos pos) {
        if (!this.m_46471_() || !this.m_45527_(pos)) return false;
        // No biome check follows, where Minecraft also returns false unless the biome's
        // precipitation at pos is rain.
        return this.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_()) <= pos.m_123342_();
    }

    // ------------------------------------------------------------------ block storage

    // Packed keys are multiplied by an odd constant so that HashMap spreads them (and can be undone).
    private static final long MIX = 0x9E3779B97F4A7C15L;
    private static final long UNMIX = 0xF1DE83E19937733DL;

    protected static long sectionKey(int sx, int sy, int sz) {
        return (((long) sx & 0x3FFFFFL) << 42 | ((long) sy & 0xFFFFFL) << 22 | ((long) sz & 0x3FFFFFL)) * MIX;
    }

    /** The section coordinates {x, y, z} of a section key. */
    protected static int[] sectionCoords(long key) {
        long k = key * UNMIX;
        return new int[]{(int) (k >> 42), (int) (k << 22 >> 44), (int) (k << 42 >> 42)};
    }

    protected static long columnKey(int sx, int sz) {
        return (((long) sx & 0xFFFFFFFFL) << 32 | ((long) sz & 0xFFFFFFFFL)) * MIX;
    }

    protected static long posKey(int x, int y, int z) {
        return (((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL)) * MIX;
    }

    protected static long posKey(BlockPos pos) {
        return posKey(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    private static BlockPos unpack(long key) {
        long k = key * UNMIX;
        int x = (int) (k >> 38);
        int z = (int) (k << 26 >> 38);
        int y = (int) (k << 52 >> 52);
        return new BlockPos(x, y, z);
    }

    /** Called before a block in chunk (cx, cz) is read or written; ServerLevel generates there. */
    protected void ensureChunk(int chunkX, int chunkZ) {
    }

    /** The stored state, without generating anything (for generators filling a chunk). */
    public BlockState rawState(int x, int y, int z) {
        BlockState[] section = this.sections.get(sectionKey(x >> 4, y >> 4, z >> 4));
        if (section == null) return Blocks.f_50016_.m_49966_();
        BlockState s = section[(y & 15) << 8 | (z & 15) << 4 | (x & 15)];
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    /** Stores a state without any hook, update or block entity (for generators filling a chunk). */
    public void rawSetState(int x, int y, int z, BlockState state) {
        long key = sectionKey(x >> 4, y >> 4, z >> 4);
        BlockState[] section = this.sections.get(key);
        if (section == null) {
            if (state.m_60795_()) return;
            section = new BlockState[4096];
            this.sections.put(key, section);
            this.topSection.merge(columnKey(x >> 4, z >> 4), y >> 4, Math::max);
        }
        section[(y & 15) << 8 | (z & 15) << 4 | (x & 15)] = state;
        long pk = posKey(x, y, z);
        int light = state.m_60791_();
        long ck = columnKey(x >> 4, z >> 4);
        if (light > 0) {
            this.lightSources.computeIfAbsent(ck, k -> new HashMap<>()).put(pk, light);
        } else {
            Map<Long, Integer> bucket = this.lightSources.get(ck);
            if (bucket != null && bucket.remove(pk) != null && bucket.isEmpty()) this.lightSources.remove(ck);
        }
        this.onStateStored(x, y, z, state);
    }

    /** Hook for ServerLevel's random-tick index. */
    protected void onStateStored(int x, int y, int z, BlockState state) {
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Above or below the build height this gives Blocks.f_50016_'s default state, where
        // Minecraft gives void air.
        if (this.m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        this.ensureChunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return this.rawState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return this.m_8055_(pos).m_60819_();
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return this.m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return this.m_6933_(pos, state, flags, 512);
    }

    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursion) {
        if (this.m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = this.m_8055_(pos);
        if (old == state) return false;
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        this.rawSetState(x, y, z, state);
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        Block block = state.m_60734_();
        // the old block hears of its removal with the new state already in place
        if (!this.f_46443_) {
            old.m_60753_(this, pos, state, moving);
        } else if (!old.m_60713_(block) && old.m_155947_()) {
            this.m_46747_(pos);
        }
        if (!this.rawState(x, y, z).m_60713_(block)) return false;
        if (!this.f_46443_) {
            state.m_60696_(this, pos, old, moving);
        }
        if (state.m_155947_()) {
            BlockEntity be = this.blockEntities.get(posKey(pos));
            if (be == null || be.m_58901_()) {
                be = ((EntityBlock) block).m_142194_(pos, state);
                if (be != null) this.addBlockEntity(be);
            } else {
                be.m_155250_(state);
            }
        }
        BlockState now = this.rawState(x, y, z);
        if (now == state) {
            if ((flags & Block.UPDATE_CLIENTS) != 0) this.m_7260_(pos, old, state, flags);
            // No comparator update follows, where Minecraft on a server also calls
            // updateNeighbourForOutputSignal when the new state has an analog output signal.
            if ((flags & Block.UPDATE_NEIGHBORS) != 0) this.m_6289_(pos, old.m_60734_());
            if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursion > 0) {
                int f = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
                old.m_60758_(this, pos, f, recursion - 1);
                state.m_60705_(this, pos, f, recursion - 1);
                state.m_60758_(this, pos, f, recursion - 1);
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        FluidState fluid = this.m_6425_(pos);
        return this.m_7731_(pos, fluid.m_76188_(), 3 | (moving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursion) {
        BlockState state = this.m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = this.m_6425_(pos);
        if (!state.m_60713_(Blocks.f_50083_) && !state.m_60713_(Blocks.f_50084_)) {
            this.m_46796_(2001, pos, Block.m_49956_(state));
        }
        if (drop) {
            BlockEntity be = state.m_155947_() ? this.m_7702_(pos) : null;
            Block.m_49881_(state, this, pos, be, entity, ItemStack.f_41583_);
        }
        // Minecraft also emits a block-destroy game event when the block is replaced, and this
        // stub does not.
        return this.m_6933_(pos, fluid.m_76188_(), 3, recursion);
    }

    /** scheduleTick: only a server level keeps block ticks. */
    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    /** sendBlockUpdated: server and client share one world here, so nothing travels. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void m_6289_(BlockPos pos, Block block) {
        this.m_46672_(pos, block);
    }

    /** updateNeighborsAt */
    public void m_46672_(BlockPos pos, Block block) {
        // Forge's Level first posts a NeighborNotifyEvent and skips these six calls when it is
        // cancelled, while no event is posted here.
        for (Direction d : new Direction[]{Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
            this.m_46586_(pos.m_121945_(d), block, pos);
        }
    }

    /** neighborChanged */
    public void m_46586_(BlockPos pos, Block block, BlockPos fromPos) {
        if (!this.f_46443_) {
            // An exception from the neighbour's hook propagates as is, where Minecraft wraps it in
            // a crash report.
            this.m_8055_(pos).m_60690_(this, pos, block, fromPos, false);
        }
    }

    // ------------------------------------------------------------------ block entities

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        // There is no thread check here, where a server level in Minecraft returns null when
        // called from a thread other than its own.
        if (this.m_151570_(pos)) return null;
        long key = posKey(pos);
        BlockEntity be = this.blockEntities.get(key);
        if (be != null && be.m_58901_()) {
            this.blockEntities.remove(key);
            be = null;
        }
        if (be == null) {
            BlockState state = this.m_8055_(pos);
            if (state.m_155947_() && !this.f_46443_) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos.m_7949_(), state);
                if (be != null) this.addBlockEntity(be);
            }
        }
        return be;
    }

    /** setBlockEntity */
    public void m_151523_(BlockEntity be) {
        BlockState state = this.m_8055_(be.m_58899_());
        // A state without a block entity drops the given one silently, where Minecraft logs a
        // warning and does not store it.
        if (!state.m_155947_()) return;
        be.m_155250_(state);
        this.addBlockEntity(be);
    }

    private void addBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = this.blockEntities.put(posKey(be.m_58899_()), be);
        if (old != null && old != be) old.m_7651_();
        be.onLoad();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = this.blockEntities.remove(posKey(pos));
        if (be != null) be.m_7651_();
    }

    /** blockEntityChanged: kept for saving; the stand-in keeps everything in memory. */
    public void blockEntityChanged(BlockPos pos) {
    }

    /** All block entities, in the order they were added. */
    public Collection<BlockEntity> blockEntities() {
        return new ArrayList<>(this.blockEntities.values());
    }

    // ------------------------------------------------------------------ heights and light

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        this.ensureChunk(x >> 4, z >> 4);
        Integer top = this.topSection.get(columnKey(x >> 4, z >> 4));
        if (top == null) return this.m_141937_();
        String name = type.name();
        for (int y = (top << 4) + 15; y >= this.m_141937_(); y--) {
            BlockState s = this.rawState(x, y, z);
            if (s.m_60795_()) continue;
            boolean counts = switch (name) {
                case "WORLD_SURFACE", "WORLD_SURFACE_WG" -> true;
                case "OCEAN_FLOOR", "OCEAN_FLOOR_WG" -> s.m_280296_();
                case "MOTION_BLOCKING" -> s.m_280296_() || !s.m_60819_().m_76178_();
                case "MOTION_BLOCKING_NO_LEAVES" -> (s.m_280296_() || !s.m_60819_().m_76178_()) && !(s.m_60734_() instanceof LeavesBlock);
                default -> s.m_280296_();
            };
            if (counts) return y + 1;
        }
        return this.m_141937_();
    }

    /** Sky light: 15 minus what the blocks above take (an opaque one takes all); no spread sideways. */
    private int skyLight(BlockPos pos) {
        if (!this.dimensionType.f_223549_()) return 0;
        int x = pos.m_123341_(), z = pos.m_123343_();
        this.ensureChunk(x >> 4, z >> 4);
        Integer top = this.topSection.get(columnKey(x >> 4, z >> 4));
        if (top == null) return 15;
        int light = 15;
        for (int y = pos.m_123342_() + 1; y <= (top << 4) + 15; y++) {
            BlockState s = this.rawState(x, y, z);
            if (s.m_60795_()) continue;
            if (s.m_60815_() && s.m_280296_()) return 0;
            BlockPos p = new BlockPos(x, y, z);
            light -= Math.max(s.m_60739_(this, p), s.m_60631_(this, p) ? 0 : 1);
            if (light <= 0) return 0;
        }
        return light;
    }

    /** Block light: the brightest source minus its distance (steps along the grid); walls do not stop it. */
    private int blockLight(BlockPos pos) {
        int best = 0;
        int px = pos.m_123341_(), py = pos.m_123342_(), pz = pos.m_123343_();
        for (int cx = (px >> 4) - 1; cx <= (px >> 4) + 1; cx++) {
            for (int cz = (pz >> 4) - 1; cz <= (pz >> 4) + 1; cz++) {
                Map<Long, Integer> bucket = this.lightSources.get(columnKey(cx, cz));
                if (bucket == null) continue;
                for (Map.Entry<Long, Integer> e : bucket.entrySet()) {
                    int emit = e.getValue();
                    if (emit <= best) continue;
                    BlockPos src = unpack(e.getKey());
                    int d = Math.abs(src.m_123341_() - px) + Math.abs(src.m_123342_() - py) + Math.abs(src.m_123343_() - pz);
                    best = Math.max(best, emit - d);
                }
            }
        }
        return best;
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return layer == LightLayer.SKY ? this.skyLight(pos) : this.blockLight(pos);
    }

    // ------------------------------------------------------------------ biomes

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return this.biomeAt(pos);
    }

    /** The biome at pos; ServerLevel asks its generator's biome source. */
    protected Holder<Biome> biomeAt(BlockPos pos) {
        return defaultBiome(this.registryAccess);
    }

    /** minecraft:plains from the registries when present, else a direct holder with no biome. */
    protected static Holder<Biome> defaultBiome(RegistryAccess registries) {
        try {
            Registry<Biome> biomes = registries.m_175515_(Registries.f_256952_);
            ResourceKey<Biome> plains = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));
            Biome b = biomes.m_6246_(plains);
            if (b != null) return biomes.m_263177_(b);
        } catch (RuntimeException ignored) {
            // no biome registry: fall through
        }
        return Holder.m_205709_(Biomes.defaultBiome(Biomes.f_48202_));
    }

    // ------------------------------------------------------------------ entities

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        if (this.entities.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        this.entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** All entities in the level (removed ones are dropped at the next tick). */
    public List<Entity> allEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : this.entities.values()) if (!e.m_213877_()) list.add(e);
        return list;
    }

    /** Drops removed entities from the store. */
    protected void pruneRemoved() {
        Iterator<Entity> it = this.entities.values().iterator();
        while (it.hasNext()) if (it.next().m_213877_()) it.remove();
    }

    /** entity by UUID (ServerLevel exposes it as m_8791_) */
    @Nullable
    protected Entity entityByUuid(UUID id) {
        Entity e = this.entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : this.entities.values()) {
            // Parts of multipart entities are not added, where Minecraft's getEntities also tests
            // and returns the parts of multipart entities such as the ender dragon.
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) list.add(e);
        }
        return list;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> list = new ArrayList<>();
        for (Entity e : this.entities.values()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) list.add(t);
            }
        }
        return list;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> list = new ArrayList<>();
        for (Entity e : this.entities.values()) if (e instanceof Player p && !e.m_213877_()) list.add(p);
        return list;
    }

    /** broadcastEntityEvent: recorded (it would reach clients' copies; here there are none to tell). */
    public void m_7605_(Entity entity, byte event) {
        this.record("entity_event", event, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1);
    }

    // ------------------------------------------------------------------ sounds, particles, events (recorded)

    /** One recorded sound, particle or level event; nothing is played or drawn. */
    public record Output(String kind, Object what, double x, double y, double z, int count, long gameTime) {
    }

    protected void record(String kind, Object what, double x, double y, double z, int count) {
        if (this.output.size() >= 512) this.output.removeFirst();
        this.output.addLast(new Output(kind, what, x, y, z, count, this.gameTime));
    }

    /** The most recent sounds, particles and level events, oldest first. */
    public List<Output> recentOutput() {
        return new ArrayList<>(this.output);
    }

    /** playSound(player, x, y, z, sound, source, volume, pitch) */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.record("sound", sound, x, y, z, 1);
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        this.record("particle", particle, x, y, z, 1);
    }

    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        this.record("event", type, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), data);
    }

    /**
     * This closes nothing, where Minecraft's Level closes its chunk source here.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + this.dimension.m_135782_() + "]";
    }
}
