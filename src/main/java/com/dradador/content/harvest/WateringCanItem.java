/*
 * Stores a water count in the stack's tag under TAG_WATER and reads it back through water(), which
 * clamps it to 0..CAPACITY. Using the item while aimed at a source fluid in the water tag refills
 * it to CAPACITY in one step. Using it on a block spends one unit and moistens the 3x3 square at
 * that block's height: each GardenBedBlock is passed to GardenBedBlock.water, and matching
 * farmland is raised to 7. The durability bar and tooltip read the same count, and every change in
 * this class goes through setWater.
 */
package com.dradador.content.harvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Watering Can</b> - fill it at a water source, then use it on the ground: every Garden Bed and every
 * farmland block in the 3x3 area around the clicked block is moistened, one unit of water per use.
 */
public class WateringCanItem extends Item {

    /**
     * water() clamps whatever int is stored under this key, so out-of-range values never reach
     * callers that use it.
     */
    public static final String TAG_WATER = "Water";
    /**
     * A full can covers 32 sprinkles, since each use on a block spends exactly one unit.
     */
    public static final int CAPACITY = 32;
    /**
     * The loops run from -RADIUS to RADIUS on x and z, so 1 covers 9 blocks and 2 would cover 25.
     * The particle spread also scales with this value.
     */
    public static final int RADIUS = 1; // 3x3 area

    public WateringCanItem(Properties properties) { super(properties); }

    /**
     * A stack without a tag reads as 0. Otherwise the stored value is clamped, so 40 reads as 32
     * and -3 reads as 0.
     */
    public static int water(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : Math.max(0, Math.min(CAPACITY, tag.m_128451_(TAG_WATER)));
    }

    /**
     * Clamps before writing, so a value of -1 stores 0 and 50 stores 32.
     */
    public static void setWater(ItemStack stack, int value) {
        stack.m_41784_().m_128405_(TAG_WATER, Math.max(0, Math.min(CAPACITY, value)));
    }

    /** Filled fraction of the can. */
    public static float fullness(ItemStack stack) { return water(stack) / (float) CAPACITY; }

    // ---- fill at the shore ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Traces from the player's view against source fluid only. A miss, a fluid outside
        // FluidTags.f_13131_, or an already full can each leave the stack unchanged and pass.
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (!level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) return InteractionResultHolder.m_19098_(stack);
        if (water(stack) >= CAPACITY) return InteractionResultHolder.m_19098_(stack);

        // Only the side where f_46443_ is false writes the tag and plays the sound. The fill
        // always goes to CAPACITY regardless of the current count, so 5 becomes 32.
        if (!level.f_46443_) {
            setWater(stack, CAPACITY);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11781_, SoundSource.PLAYERS, 0.8F, 1.2F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // ---- sprinkle as you walk ----

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        ItemStack stack = ctx.m_43722_();
        Player player = ctx.m_43723_();
        BlockPos origin = ctx.m_8083_();

        // Checked before the empty test, so a click on such fluid never spends water or plays the
        // empty sound here.
        if (level.m_6425_(origin).m_205070_(FluidTags.f_13131_)) return InteractionResult.PASS; // dipping at the rim
        // An empty can fails on both sides. The sound plays only where f_46443_ is true, with the
        // player passed in.
        if (water(stack) <= 0) {
            if (level.f_46443_) level.m_5594_(player, origin, SoundEvents.f_11778_, SoundSource.PLAYERS, 0.3F, 0.6F);
            return InteractionResult.FAIL;
        }
        // From here on, only the side where f_46443_ is false changes blocks and the stack.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        // Counts only blocks that actually changed. Only positions at origin's height are checked,
        // never the ones above or below.
        int watered = 0;
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                BlockPos p = origin.m_7918_(dx, 0, dz);
                BlockState state = level.m_8055_(p);
                if (state.m_60734_() instanceof GardenBedBlock) {
                    // A bed counts only when GardenBedBlock.water returns true.
                    if (GardenBedBlock.water(level, p, state)) watered++;
                } else if (state.m_60713_(Blocks.f_50093_) && state.m_61143_(FarmBlock.f_53243_) < 7) {
                    // Blocks matching Blocks.f_50093_ with FarmBlock.f_53243_ below 7 are set
                    // straight to 7 using flags 3. Those already at 7 are skipped and not counted.
                    level.m_7731_(p, state.m_61124_(FarmBlock.f_53243_, 7), 3);
                    watered++;
                }
            }
        }

        // One unit is spent per use even when watered is 0; a click on stone with 10 units leaves
        // 9.
        setWater(stack, water(stack) - 1);
        // The context may carry no player, hence the null check.
        if (player != null) player.m_21011_(ctx.m_43724_(), true);
        level.m_5594_(null, origin, SoundEvents.f_11778_, SoundSource.PLAYERS, 0.5F, 1.6F);
        if (level instanceof ServerLevel server) {
            // Particle count grows with the result: 12 when nothing was watered, and 12 + 9*6 = 66
            // when all nine spots changed. Horizontal spread is RADIUS*0.6.
            server.m_8767_(ParticleTypes.f_123769_, origin.m_123341_() + 0.5, origin.m_123342_() + 1.1, origin.m_123343_() + 0.5,
                    12 + watered * 6, RADIUS * 0.6, 0.1, RADIUS * 0.6, 0.02);
        }
        return InteractionResult.CONSUME;
    }

    // ---- durability rail (the watery bar that refills at every pond) ----

    @Override
    public boolean m_142522_(ItemStack stack) { return water(stack) < CAPACITY; }

    /**
     * Bar width on a 0..13 scale: 32 gives 13, 16 gives 6.5 which rounds to 7, and 1 gives about
     * 0.41 which rounds to 0.
     */
    @Override
    public int m_142158_(ItemStack stack) { return Math.round(13.0F * water(stack) / CAPACITY); }

    /**
     * The bar colour is fixed and does not depend on the count.
     */
    @Override
    public int m_142159_(ItemStack stack) { return 0x3F76E4; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        // The first line fills the current count and CAPACITY into the translation, for example 12
        // and 32.
        lines.add(Component.m_237110_("tooltip.dradador.watering_can.water", water(stack), CAPACITY).m_130940_(ChatFormatting.AQUA));
        lines.add(Component.m_237115_("tooltip.dradador.watering_can.use").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.dradador.watering_can.hint").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
