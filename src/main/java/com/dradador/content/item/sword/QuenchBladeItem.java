package com.dradador.content.item.sword;

import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModTiers;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Common shape of the quench blades.
 *
 * <p>Reach is read off the stack rather than off the owner, so it travels with the item.
 */
public abstract class QuenchBladeItem extends SwordItem {

    /**
     * Reach in blocks at the lowest and highest grade; reach() scales between them.
     */
    public static final int REACH_AT_GRADE_ONE = 3;
    public static final int REACH_AT_GRADE_TEN = 10;

    public static final float PARRY = 0.15F;

    protected QuenchBladeItem(final Item.Properties properties) {
        super(ModTiers.QUENCH, 3, -2.4F, properties);
    }

    /** Blocks of reach for a blade, read off its grade. */
    public static int reach(final ItemStack stack) {
        // A stack that is not wrapped has no grade and gets the grade-one reach.
        if (!ShadowData.isWrapped(stack)) {
            return REACH_AT_GRADE_ONE;
        }
        return ShadowData.scaleInt(ShadowData.grade(stack), REACH_AT_GRADE_ONE, REACH_AT_GRADE_TEN);
    }

    /** Ticks on cooldown after the swing this blade throws. */
    protected abstract int cooldownTicks();

    /**
     * The swing itself, fired on use. Called server-side with the player and how far it can reach. Return false to refuse (no target, no fuel) — refusing must not cost a cooldown or durability.
     */
    protected abstract boolean swing(ServerLevel level, ServerPlayer player, ItemStack stack, int reach);

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        // While on cooldown, the use fails before any work is done.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (level.f_46443_) {
            // The client only predicts success; the server does the work.
            return InteractionResultHolder.m_19092_(stack, true);
        }
        // If the level and player are not the server types, the use passes without acting.
        if (!(level instanceof final ServerLevel server) || !(player instanceof final ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The swing runs before any durability or cooldown is charged, so a refusal costs nothing.
        if (!swing(server, serverPlayer, stack, reach(stack))) {
            return InteractionResultHolder.m_19100_(stack);
        }
        // Worn by use: each swing costs durability.
        stack.m_41622_(2, player, user -> user.m_21190_(hand));
        // The cooldown is set per item, so it applies to every stack of this blade the player
        // holds.
        player.m_36335_().m_41524_(this, cooldownTicks());
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public boolean m_8120_(final ItemStack stack) {
        return false;
    }

    @Override
    public boolean isBookEnchantable(final ItemStack stack, final ItemStack book) {
        return false;
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> lines, final TooltipFlag flag) {
        lines.add(Component.m_237115_(m_5524_() + ".lore").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        lines.add(Component.m_237110_("tooltip.dradador.quench_blade.reach", reach(stack)).m_130940_(ChatFormatting.GOLD));
        lines.add(Component.m_237115_("tooltip.dradador.quench_blade.guard").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
