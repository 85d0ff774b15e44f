// Stand-in of Minecraft 1.20.1: Block, plain.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;
    public static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    // Block-state ids (getId / stateById), handed out on first use.
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState f_49786_;
    @Nullable
    private String descriptionId;
    @Nullable
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        this.m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        this.m_49959_(this.f_49792_.m_61090_());
    }

    /** createBlockStateDefinition */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** registerDefaultState */
    protected final void m_49959_(BlockState state) {
        this.f_49786_ = state;
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return this.f_49786_;
    }

    /** getStateDefinition */
    public StateDefinition<Block, BlockState> m_49965_() {
        return this.f_49792_;
    }

    /** getStateForPlacement */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_();
    }

    /** setPlacedBy */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** playerWillDestroy */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** playerDestroy: drops for the tool used. */
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Only the drops happen here; vanilla's playerDestroy also awards the block-mined
        // statistic and adds food exhaustion to the player before dropping.
        m_49881_(state, level, pos, blockEntity, player, tool);
    }

    /** fallOn: the faller takes its fall damage. */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float distance) {
        entity.m_142535_(distance, 1.0F, entity.m_269291_().m_268989_());
    }

    /** appendHoverText */
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** getCloneItemStack */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return new ItemStack(this);
    }

    /** animateTick (client visuals) */
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    /** asItem: the registered BlockItem of this block, else air (looked up again until found). */
    @Override
    public Item m_5456_() {
        if (this.item == null) {
            for (Item item : BuiltInRegistries.f_257033_) {
                if (item instanceof BlockItem bi && bi.m_40614_() == this) {
                    this.item = item;
                    break;
                }
            }
        }
        return this.item == null ? Items.f_41852_ : this.item;
    }

    /** getId */
    public static int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        synchronized (STATE_IDS) {
            if (STATES_BY_ID.isEmpty()) {
                BlockState air = Blocks.f_50016_.m_49966_();
                STATE_IDS.put(air, 0);
                STATES_BY_ID.add(air);
            }
            // Ids are handed out in first-call order after air's fixed 0, so one state can get
            // different ids from run to run; vanilla reads a table filled at registration and
            // gives 0 for a state it does not know.
            Integer id = STATE_IDS.get(state);
            if (id == null) {
                id = STATES_BY_ID.size();
                STATE_IDS.put(state, id);
                STATES_BY_ID.add(state);
            }
            return id;
        }
    }

    /** box: a shape in sixteenths of a block. */
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0D, y1 / 16.0D, z1 / 16.0D, x2 / 16.0D, y2 / 16.0D, z2 / 16.0D);
    }

    /** updateOrDestroy */
    public static void m_49908_(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags, int recursion) {
        if (newState != oldState) {
            if (newState.m_60795_()) {
                if (!level.m_5776_()) level.m_7740_(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0, null, recursion);
            } else {
                level.m_6933_(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS, recursion);
            }
        }
    }

    /** getDrops(state, level, pos, blockEntity) */
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        return m_49874_(state, level, pos, blockEntity, null, ItemStack.f_41583_);
    }

    /** getDrops(state, level, pos, blockEntity, entity, tool) */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity entity, ItemStack tool) {
        // Only the origin goes into the loot parameters, so the tool, entity and block entity
        // passed in are ignored, unlike vanilla, whose loot tables see all of them.
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81460_, new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D));
        return state.m_287290_(params);
    }

    /** dropResources(state, level, pos) */
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel server) {
            m_49869_(state, server, pos, null).forEach(stack -> m_49840_(level, pos, stack));
            state.m_222967_(server, pos, ItemStack.f_41583_, true);
        }
    }

    /** dropResources(state, level, pos, blockEntity, entity, tool) */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            m_49874_(state, server, pos, blockEntity, entity, tool).forEach(stack -> m_49840_(level, pos, stack));
            state.m_222967_(server, pos, tool, true);
        }
    }

    /** popResource: an item entity near the block's centre. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_() || !level.m_46469_().m_46207_(GameRules.f_46136_)) return;
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double y = pos.m_123342_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        // The item entity is added with no default pickup delay, unlike vanilla's popResource,
        // which sets one before adding it.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
    }

    /** destroy: after a player's break has removed the block. */
    public void m_6786_(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    /** Forge: getExpDrop, the experience a break gives (none by default). */
    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        return 0;
    }

    /** Forge: canSustainPlant. A bush's own soil, then by plant type: crops on farmland, plains plants on soil. */
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        // Only crop and plains plant types are handled; any other type gives false here, while
        // Forge also accepts desert, nether, cave, water and beach plants on their soils.
        if (plantable instanceof BushBlock bush && bush.m_6266_(state, level, pos)) return true;
        PlantType type = plantable.getPlantType(level, pos.m_121945_(facing));
        if (type == PlantType.CROP) return state.m_60713_(Blocks.f_50093_);
        if (type == PlantType.PLAINS) {
            return state.m_60713_(Blocks.f_50093_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)
                    || state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_50599_) || state.m_204336_(BlockTags.f_144274_);
        }
        return false;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
