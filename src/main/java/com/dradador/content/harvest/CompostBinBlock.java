/*
 * A compost bin whose LEVEL counts scraps from 0 to FULL. Using it with a compostable item takes
 * one from the held stack and adds 1, or 2 when Ripeness.of reaches RICH, capped at FULL, with a
 * sound and particles. Once FULL, any use drops 2 HUMUS and resets LEVEL to 0. Collision uses a
 * plain full cube, while the other shape method returns the hollow tub.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The compost bin. Drop compostable scraps in; ripe ones fill it twice as fast. Once full, using
 * it drops 2 humus and empties it.
 */
public class CompostBinBlock extends Block {

    /**
     * FULL equals this property's top value 8, so the Math.min cap keeps every write in range.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 8);

    /**
     * Threshold on Ripeness.of for a scrap to count double.
     */
    public static final int RICH = 7;
    public static final int FULL = 8;

    /** Hollow tub: a full block with the inside cut out above the floor. */
    private static final VoxelShape SHAPE = Shapes.m_83113_(
            Shapes.m_83144_(),
            Block.m_49796_(2, 4, 2, 14, 16, 14), BooleanOp.f_82685_);

    public CompostBinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        int filled = state.m_61143_(LEVEL);
        ItemStack held = player.m_21120_(hand);

        // Checked before the held item, so a full bin empties on any use, even with a compostable
        // in hand, and that item is not consumed.
        if (filled >= FULL) {
            if (level.f_46443_) return InteractionResult.SUCCESS;
            m_49840_(level, pos, new ItemStack(ModHarvest.HUMUS.get(), 2));
            level.m_7731_(pos, state.m_61124_(LEVEL, 0), 3);
            level.m_5594_(null, pos, SoundEvents.f_11763_, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.CONSUME;
        }

        // Non-compostables pass before the side check, so neither side claims the interaction.
        if (!compostable(held)) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.SUCCESS;

        int worth = Ripeness.of(held) >= RICH ? 2 : 1;  // ripe scraps count double
        // Overflow is dropped: at 7 a ripe scrap gives min(8, 9) = 8, losing one point.
        int now = Math.min(FULL, filled + worth);
        held.m_41774_(1);
        level.m_7731_(pos, state.m_61124_(LEVEL, now), 3);
        // A ripe scrap plays at pitch 1.2 instead of 1.0.
        level.m_5594_(null, pos, SoundEvents.f_11765_, SoundSource.BLOCKS, 1.0F,
                worth > 1 ? 1.2F : 1.0F);
        if (level instanceof ServerLevel server) {
            // Eight particles per point added, so 8 or 16, spread around the horizontal centre of
            // the bin, 1.05 up from its base.
            server.m_8767_(ParticleTypes.f_123749_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05,
                    pos.m_123343_() + 0.5, 8 * worth, 0.3, 0.05, 0.3, 0.01);
        }
        return InteractionResult.CONSUME;
    }

    /** Things worth composting: anything squeezable plus the classic compostables, but no juice. */
    public static boolean compostable(ItemStack stack) {
        // Empty stacks and any JuiceItem are refused first, even if squeezable or listed in
        // ComposterBlock.f_51914_.
        if (stack.m_41619_() || stack.m_41720_() instanceof JuiceItem) return false;
        return Kitchen.squeezable(stack) || ComposterBlock.f_51914_.containsKey(stack.m_41720_());
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip,
                        TooltipFlag flag) {
        GardenTip.lines(tooltip, "compost_bin", 3);
        GardenTip.caveat(tooltip, "compost_bin");
    }
}
