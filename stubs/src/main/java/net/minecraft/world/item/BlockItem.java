// Stand-in of Minecraft 1.20.1: BlockItem, plain.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        m_6192_(Item.f_41373_, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    /** registerBlocks */
    public void m_6192_(Map<Block, Item> map, Item item) {
        map.put(m_40614_(), item);
    }

    /** useOn: places the block. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        InteractionResult placed = this.m_40576_(new BlockPlaceContext(context));
        if (!placed.m_19077_() && context.m_43722_().getFoodProperties(context.m_43723_()) != null) {
            InteractionResult use = this.m_7203_(context.m_43725_(), context.m_43723_(), context.m_43724_()).m_19089_();
            return use == InteractionResult.CONSUME ? InteractionResult.CONSUME_PARTIAL : use;
        }
        return placed;
    }

    /** place: sets the state, runs setPlacedBy, and uses up one item unless creative. */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = this.m_5965_(context);
        if (state == null) return InteractionResult.FAIL;
        if (!this.m_7429_(context, state)) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        net.minecraft.core.BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        // Unlike vanilla, no block-state or block-entity data is taken from the item's tag, and no
        // placement sound, game event or advancement trigger follows.
        if (placed.m_60713_(state.m_60734_())) {
            placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getPlacementState */
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = m_40614_().m_5573_(context);
        return state != null && m_40610_(context, state) ? state : null;
    }

    /** canPlace */
    protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
        // Only survival at the spot is checked; vanilla also refuses placement where an entity
        // obstructs the block's collision shape.
        return state.m_60710_(context.m_43725_(), context.m_8083_());
    }

    /** placeBlock */
    protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }

    @Override
    public String m_5524_() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.BLOCK.m_7981_(m_40614_());
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        this.m_40614_().m_5871_(stack, level, tooltip, flag);
    }
}
