// Stand-in of Minecraft 1.20.1: BlockBehaviour (+ Properties, BlockStateBase), plain.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.google.common.collect.ImmutableMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final boolean f_60445_;
    protected final SoundType f_60446_;
    protected final float f_60447_;
    protected final float f_60448_;
    protected final float f_60449_;
    protected final boolean f_60450_;
    protected final BlockBehaviour.Properties f_60439_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60446_ = properties.soundType;
        this.f_60447_ = properties.friction;
        this.f_60448_ = properties.speedFactor;
        this.f_60449_ = properties.jumpFactor;
        this.f_60450_ = properties.dynamicShape;
    }

    // ---- overridable hooks (public, as the mod overrides them as public) ----

    /** updateIndirectNeighbourShapes */
    public void m_7742_(BlockState state, LevelAccessor level, BlockPos pos, int flags, int recursion) {
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** updateShape: the state this block takes when a neighbour changes. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
    }

    /** onRemove: by default the block entity goes when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** getShape: a full cube; air (vanilla's AirBlock) has none. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_60795_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return this.f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    /** getInteractionShape */
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) {
        return this.f_60445_;
    }

    /** tick (scheduled) */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** canBeReplaced(BlockPlaceContext) */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        // Only the replaceable flag counts here; vanilla also refuses replacement when the held
        // item is this block's own item.
        return this.f_60439_.replaceable;
    }

    /** spawnAfterBreak */
    public void m_213646_(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {
    }

    /**
     * getDrops. Block loot tables are not part of the stand-in's data: a block drops itself
     * (vanilla's usual table), unless it has no item or was marked noLootTable.
     */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        if (this.f_60439_.noLootTable || !(this instanceof Block block)) return List.of();
        ItemStack self = new ItemStack(block);
        return self.m_41619_() ? List.of() : List.of(self);
    }

    /** getLightBlock */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Here any occluding block stops all 15 light levels and any other stops none; vanilla
        // gives 15 only for solid-render blocks and 1 for the rest unless skylight passes down
        // through them.
        return state.m_60815_() ? 15 : 0;
    }

    /** propagatesSkylightDown */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // Here only occlusion and fluid decide; vanilla lets skylight down when the block's shape
        // is not a full cube and it holds no fluid.
        return !state.m_60815_() && state.m_60819_().m_76178_();
    }

    /** getSoundType (deprecated in vanilla) */
    public SoundType m_49962_(BlockState state) {
        return this.f_60446_;
    }

    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public interface StateArgumentPredicate<A> {
        boolean m_61030_(BlockState state, BlockGetter level, BlockPos pos, A arg);
    }

    public enum OffsetType {
        NONE, XZ, XYZ
    }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.f_283808_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        boolean canOcclude = true;
        boolean isAir;
        boolean dynamicShape;
        boolean replaceable;
        boolean noLootTable;
        boolean liquid;
        boolean forceSolidOn;
        boolean forceSolidOff;
        PushReaction pushReaction = PushReaction.NORMAL;
        OffsetType offsetType = OffsetType.NONE;
        /**
         * This stub counts any occluding block as a conductor; vanilla's default asks whether the
         * collision shape is a full block.
         */
        StatePredicate isRedstoneConductor = (s, l, p) -> s.m_60815_();
        /**
         * Here blocking motion alone makes a block suffocate or block view; vanilla's default also
         * needs a full-block collision shape.
         */
        StatePredicate isSuffocating = (s, l, p) -> s.m_280296_();
        StatePredicate isViewBlocking = (s, l, p) -> s.m_280296_();
        StateArgumentPredicate<net.minecraft.world.entity.EntityType<?>> isValidSpawn =
                (s, l, p, type) -> s.m_60783_(l, p, Direction.UP) && s.m_60791_() < 14;

        private Properties() {
        }

        /** of() */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** copy(BlockBehaviour): everything but the loot table choice, as vanilla. */
        public static Properties m_60926_(BlockBehaviour source) {
            Properties p = new Properties();
            Properties o = source.f_60439_;
            p.mapColor = o.mapColor;
            p.hasCollision = o.hasCollision;
            p.soundType = o.soundType;
            p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance;
            p.destroyTime = o.destroyTime;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.friction = o.friction;
            p.speedFactor = o.speedFactor;
            p.jumpFactor = o.jumpFactor;
            p.canOcclude = o.canOcclude;
            p.isAir = o.isAir;
            p.dynamicShape = o.dynamicShape;
            p.replaceable = o.replaceable;
            p.liquid = o.liquid;
            p.forceSolidOn = o.forceSolidOn;
            p.forceSolidOff = o.forceSolidOff;
            p.pushReaction = o.pushReaction;
            p.offsetType = o.offsetType;
            p.isRedstoneConductor = o.isRedstoneConductor;
            p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking;
            p.isValidSpawn = o.isValidSpawn;
            return p;
        }

        /** mapColor(MapColor) */
        public Properties m_284180_(MapColor color) {
            this.mapColor = s -> color;
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** friction */
        public Properties m_60911_(float friction) {
            this.friction = friction;
            return this;
        }

        /** speedFactor */
        public Properties m_60956_(float factor) {
            this.speedFactor = factor;
            return this;
        }

        /** jumpFactor */
        public Properties m_60967_(float factor) {
            this.jumpFactor = factor;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            this.lightEmission = light;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroyTime, float resistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, resistance);
            return this;
        }

        /** instabreak */
        public Properties m_60966_() {
            return this.m_60978_(0.0F);
        }

        /** strength(both) */
        public Properties m_60978_(float strength) {
            return this.m_60913_(strength, strength);
        }

        /** randomTicks */
        public Properties m_60977_() {
            this.isRandomlyTicking = true;
            return this;
        }

        /** dynamicShape */
        public Properties m_60988_() {
            this.dynamicShape = true;
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** air */
        public Properties m_60996_() {
            this.isAir = true;
            return this;
        }

        /** isRedstoneConductor (1.20.1 name used by the mod) */
        public Properties m_60960_(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        /** isSuffocating */
        public Properties m_60971_(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** offsetType */
        public Properties m_222979_(OffsetType type) {
            this.offsetType = type;
            return this;
        }

        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        /** liquid */
        public Properties m_278788_() {
            this.liquid = true;
            return this;
        }

        /** replaceable */
        public Properties m_278183_() {
            this.replaceable = true;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private final int lightEmission;
        private final boolean isAir;
        private final boolean canOcclude;

        protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) {
            super(owner, values);
            Properties p = owner.f_60439_;
            this.isAir = p.isAir;
            this.canOcclude = p.canOcclude;
            int light = 0;
            try {
                light = p.lightEmission.applyAsInt(this.m_7160_());
            } catch (RuntimeException ignored) {
                // a light function that reads properties not yet known resolves lazily below
                light = -1;
            }
            this.lightEmission = light;
        }

        protected abstract BlockState m_7160_();

        /** getBlock */
        public Block m_60734_() {
            return this.f_61112_;
        }

        /** is(Block) */
        public boolean m_60713_(Block block) {
            return this.f_61112_ == block;
        }

        /** is(TagKey): the plain tag store of the block registry. */
        public boolean m_204336_(TagKey<Block> tag) {
            return BuiltInRegistries.BLOCK.isInTag(tag, this.f_61112_);
        }

        /** getProperties */
        public Collection<Property<?>> m_61147_() {
            return this.m_61148_().keySet();
        }

        /** isAir */
        public boolean m_60795_() {
            return this.isAir;
        }

        /** getLightEmission */
        public int m_60791_() {
            if (this.lightEmission >= 0) return this.lightEmission;
            return this.f_61112_.f_60439_.lightEmission.applyAsInt(this.m_7160_());
        }

        /** canOcclude */
        public boolean m_60815_() {
            return this.canOcclude;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return this.f_61112_.m_5888_(this.m_7160_());
        }

        /** liquid */
        public boolean m_278721_() {
            return this.f_61112_.f_60439_.liquid;
        }

        /** getDestroySpeed */
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.f_60439_.destroyTime;
        }

        /** requiresCorrectToolForDrops */
        public boolean m_60834_() {
            return this.f_61112_.f_60439_.requiresCorrectToolForDrops;
        }

        /** canBeReplaced() */
        public boolean m_247087_() {
            return this.f_61112_.f_60439_.replaceable;
        }

        /** canBeReplaced(BlockPlaceContext) */
        public boolean m_60629_(BlockPlaceContext context) {
            return this.f_61112_.m_6864_(this.m_7160_(), context);
        }

        /** blocksMotion: solid and not a liquid. */
        public boolean m_280296_() {
            return this.f_61112_.f_60443_ && !this.isAir && !this.m_278721_() && this.f_61112_.f_60439_.canOcclude;
        }

        /** isSolid */
        public boolean m_280555_() {
            Properties p = this.f_61112_.f_60439_;
            if (p.forceSolidOn) return true;
            if (p.forceSolidOff) return false;
            // Any colliding, non-air, non-liquid block counts as solid here; vanilla instead looks
            // at how large or tall the collision shape is.
            return this.f_61112_.f_60443_ && !this.isAir && !this.m_278721_();
        }

        /** getSoundType */
        public SoundType m_60827_() {
            return this.f_61112_.m_49962_(this.m_7160_());
        }

        /** hasBlockEntity */
        public boolean m_155947_() {
            return this.f_61112_ instanceof EntityBlock;
        }

        /** isRandomlyTicking */
        public boolean m_60823_() {
            return this.f_61112_.m_6724_(this.m_7160_());
        }

        /** getShape (no collision context: the stand-in's shapes never read it) */
        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return this.m_60651_(level, pos, null);
        }

        /** getShape(context) */
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.f_61112_.m_5940_(this.m_7160_(), level, pos, context);
        }

        /** getCollisionShape */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return this.m_60742_(level, pos, null);
        }

        /** getCollisionShape(context) */
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
            return this.f_61112_.m_5939_(this.m_7160_(), level, pos, context);
        }

        /** isCollisionShapeFullBlock: plain, a full cube collision box. */
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            // A collision shape that covers the whole cube but is not the same object as
            // Shapes.m_83144_() counts as not full here; vanilla compares the geometry.
            return this.f_61112_.f_60443_ && this.m_60812_(level, pos) == Shapes.m_83144_();
        }

        /** isFaceSturdy: plain, a full collision block is sturdy on every face. */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            // The face is ignored here; vanilla checks the support of that one face, so a block
            // can be sturdy on some faces without being a full cube.
            return this.m_60804_(level, pos);
        }

        /** isValidSpawn */
        public boolean m_60643_(BlockGetter level, BlockPos pos, net.minecraft.world.entity.EntityType<?> type) {
            return this.f_61112_.f_60439_.isValidSpawn.m_61030_(this.m_7160_(), level, pos, type);
        }

        /** Forge: getExpDrop */
        public int getExpDrop(LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
            return this.f_61112_.getExpDrop(this.m_7160_(), level, random, pos, fortune, silkTouch);
        }

        /** getLightBlock */
        public int m_60739_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.m_7753_(this.m_7160_(), level, pos);
        }

        /** propagatesSkylightDown */
        public boolean m_60631_(BlockGetter level, BlockPos pos) {
            return this.f_61112_.m_7420_(this.m_7160_(), level, pos);
        }

        /** canSurvive */
        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return this.f_61112_.m_7898_(this.m_7160_(), level, pos);
        }

        /** use */
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return this.f_61112_.m_6227_(this.m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        /** updateShape */
        public BlockState m_60728_(Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
            return this.f_61112_.m_7417_(this.m_7160_(), direction, neighbour, level, pos, neighbourPos);
        }

        /** neighborChanged */
        public void m_60690_(Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
            this.f_61112_.m_6861_(this.m_7160_(), level, pos, block, fromPos, moving);
        }

        public final void m_60705_(LevelAccessor level, BlockPos pos, int flags, int recursion) {
            for (Direction d : Block.UPDATE_SHAPE_ORDER) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = level.m_8055_(np);
                Block.m_49908_(ns, ns.m_60728_(d.m_122424_(), this.m_7160_(), level, np, pos), level, np, flags, recursion);
            }
        }

        /** updateIndirectNeighbourShapes */
        public void m_60758_(LevelAccessor level, BlockPos pos, int flags, int recursion) {
            this.f_61112_.m_7742_(this.m_7160_(), level, pos, flags, recursion);
        }

        /** onPlace */
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moving) {
            this.f_61112_.m_6807_(this.m_7160_(), level, pos, oldState, moving);
        }

        /** onRemove */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) {
            this.f_61112_.m_6810_(this.m_7160_(), level, pos, newState, moving);
        }

        /** tick */
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) {
            this.f_61112_.m_213897_(this.m_7160_(), level, pos, random);
        }

        /** randomTick */
        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
            this.f_61112_.m_213898_(this.m_7160_(), level, pos, random);
        }

        /** spawnAfterBreak */
        public void m_222967_(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {
            this.f_61112_.m_213646_(this.m_7160_(), level, pos, tool, dropXp);
        }

        /** getDrops */
        public List<ItemStack> m_287290_(LootParams.Builder params) {
            return this.f_61112_.m_49635_(this.m_7160_(), params);
        }

        /** getOffsetType (kept; positions are not jittered) */
        public OffsetType offsetType() {
            return this.f_61112_.f_60439_.offsetType;
        }
    }
}
