/*
 * Keeps a blade count from 0 to MAX_BLADES in each tuft's state and sizes the tuft's shape from
 * that count. On use, a player who is able to eat trades one blade for food. m_213898_ restores
 * blades one at a time. m_6724_ reports true only while blades are missing, the same condition
 * growth checks.
 */
package com.dradador.content.bor;

import com.dradador.registry.ModBor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A tuft of sweetgrass. A hungry player can eat its blades by hand, one at a
 * time; eaten blades slowly grow back.
 */
public class SweetgrassBlock extends BushBlock {

    /**
     * BLADES' range, the regrowth cap and SHAPES' length (MAX_BLADES + 1) all depend on this
     * value.
     */
    public static final int MAX_BLADES = 3;
    public static final IntegerProperty BLADES = IntegerProperty.m_61631_("blades", 0, MAX_BLADES);

    /** Food restored by eating one blade. */
    private static final int NUTRITION = 2;
    /**
     * Saturation modifier given together with NUTRITION for each blade.
     */
    private static final float SATURATION = 0.35F;

    /**
     * Indexed directly by BLADES, so there must be one entry for each count from 0 to MAX_BLADES:
     * 0 blades gives the low 8×3×8 stub, 3 blades the 14-high tuft.
     */
    private static final VoxelShape[] SHAPES = new VoxelShape[]{
        Block.m_49796_(4, 0, 4, 12, 3, 12),
        Block.m_49796_(3, 0, 3, 13, 7, 13),
        Block.m_49796_(2, 0, 2, 14, 11, 14),
        Block.m_49796_(1, 0, 1, 15, 14, 15),
    };

    public SweetgrassBlock(BlockBehaviour.Properties props) {
        super(props);
        // A new tuft starts full.
        m_49959_(f_49792_.m_61090_().m_61124_(BLADES, MAX_BLADES));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BLADES);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPES[state.m_61143_(BLADES)];
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        int blades = state.m_61143_(BLADES);
        // A bare tuft does nothing. These checks come before the side check, so both sides return
        // PASS alike.
        if (blades <= 0) return InteractionResult.PASS;
        // Only a player who is able to eat.
        if (!player.m_36391_(false)) return InteractionResult.PASS;
        // With the level's f_46443_ flag set, this only reports SUCCESS; food, state and sound
        // change on the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Each blade gives NUTRITION 2 with SATURATION 0.35; eating at 3 blades leaves 2, and the
        // shape shrinks to SHAPES[2].
        player.m_36324_().m_38707_(NUTRITION, SATURATION);
        level.m_7731_(pos, state.m_61124_(BLADES, blades - 1), 3);
        // Pitch varies at random between 0.9 and 1.1.
        level.m_5594_(null, pos, SoundEvents.f_11912_, SoundSource.PLAYERS,
            0.7f, 0.9f + level.m_213780_().m_188501_() * 0.2f);

        // Particles are sent only from a ServerLevel.
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(
                new ItemParticleOption(ParticleTypes.f_123752_,
                    new ItemStack(ModBor.SWEETGRASS.get())),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.4, pos.m_123343_() + 0.5,
                8, 0.25, 0.2, 0.25, 0.02);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int blades = state.m_61143_(BLADES);
        // Each call has a 1-in-6 chance to add one blade, so a tuft eaten down to 0 needs about 18
        // calls on average to refill.
        if (blades < MAX_BLADES && random.m_188503_(6) == 0) {
            level.m_7731_(pos, state.m_61124_(BLADES, blades + 1), 3);
        }
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // True exactly while the tuft is short of MAX_BLADES.
        return state.m_61143_(BLADES) < MAX_BLADES;
    }

    /** Grows on the Bor's grass or on the ground the tag allows. */
    @Override
    protected boolean m_6266_(BlockState under, BlockGetter level, BlockPos pos) {
        return under.m_60713_(ModBor.BOR_GRASS_BLOCK.get()) || under.m_204336_(BlockTags.f_144274_);
    }
}
