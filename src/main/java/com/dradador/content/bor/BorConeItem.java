package com.dradador.content.bor;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A pine cone that, when used, sends a cone toward the nearest Bor. */
public class BorConeItem extends Item {

    /** Search range, in cells of 512 blocks. */
    private static final int RANGE = 24;

    public BorConeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only the server can reach the chunk generator and climate sampler; the client passes.
        if (!(level instanceof ServerLevel server))
            return InteractionResultHolder.m_19090_(stack);

        BlockPos heart = findHeart(server, player.m_20183_());

        /*
         * No Bor in range: tell the player and keep the cone.
         */
        if (heart == null) {
            player.m_5661_(Component.m_237115_("message.dradador.cone.nothing")
                    .m_130940_(ChatFormatting.DARK_GRAY), true);
            // Fail, so the item is neither used up nor put on cooldown.
            return InteractionResultHolder.m_19100_(stack);
        }

        BorConeEntity cone = new BorConeEntity(server, player.m_20185_(),
                player.m_20188_() - 0.2, player.m_20189_());
        cone.signalTo(heart);
        server.m_7967_(cone);

        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11898_,
                SoundSource.NEUTRAL, 0.6F, 0.6F);

        player.m_36246_(Stats.f_12982_.m_12902_(this));
        // A 20-tick cooldown limits how fast cones can be thrown.
        player.m_36335_().m_41524_(this, 20);

        // Creative players keep the cone.
        if (!player.m_150110_().f_35937_)
            stack.m_41774_(1);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * The nearest Bor heart within {@link #RANGE} cells, or null if there is none or the world
     * does not use a {@link BorBiomeSource}.
     *
     * <p>Shares {@link BorBiomeSource#nearestHeart} for the search itself.
     */
    private static BlockPos findHeart(ServerLevel level, BlockPos from) {
        ChunkGenerator gen = level.m_7726_().m_8481_();
        // Any other biome source has no bor cells, so there is nothing to find.
        if (!(gen.m_62218_() instanceof BorBiomeSource source))
            return null;
        // Uses the same sampler as generation, so a cell gets the same answer here as when it was
        // built.
        Climate.Sampler sampler = level.m_7726_().m_214994_().m_224579_();
        return source.nearestHeart(sampler, from.m_123341_(), from.m_123343_(), RANGE);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.dradador.bor_cone.desc").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
