package com.dradador.content.item;

import com.dradador.content.shadow.ShadowData;
import com.dradador.event.GirthEvents;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Right-click opens a collar on a creature. Each side of the creature the player stands on is marked
 * as a quadrant; once all four sides are marked, {@link #mark} reports it. The collar closes if the
 * creature dies, moves out of {@link #span} or the {@link #WINDOW} runs out.
 */
public class GirthItem extends Item {

    /**
     * These keys name the nbt compound on the stack and its fields; changing them orphans collars
     * already saved.
     */
    private static final String TAG = "Girth";
    private static final String TARGET = "Target";
    private static final String OPENED = "Opened";
    private static final String SIDES = "Sides";

    /** Ticks to complete all four quadrants before the collar lapses. 10s at 20tps. */
    public static final int WINDOW = 200;

    /** Quadrants to walk around the target. */
    public static final int QUADRANTS = 4;

    /** All quadrants scored — what {@link #sides} sums to once every side has been walked past. */
    private static final int ALL_SIDES = 0xF;

    /** Cooldown after the collar is spent, in ticks. */
    private static final int COOLDOWN = 400;

    public GirthItem(Properties properties) {
        super(properties);
    }

    /** How far the collar reaches, scaled by the stack's grade. */
    public static double span(ItemStack stack) {
        int grade = ShadowData.grade(stack);
        // Grade zero or below pins the span at 3.0; higher grades scale from 3.0 toward 10.0.
        return grade <= 0 ? 3.0 : ShadowData.scale(grade, 3.0, 10.0);
    }

    /** The creature currently marked, or {@code null}. Stored on the stack. */
    @Nullable
    public static UUID targetOf(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        return tag != null && tag.m_128403_(TARGET) ? tag.m_128342_(TARGET) : null;
    }

    /** The quadrants walked around so far, one bit per side. */
    public static int sides(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        return tag == null ? 0 : tag.m_128451_(SIDES);
    }

    public static void close(ItemStack stack) { stack.m_41749_(TAG); }

    private static void open(ItemStack stack, LivingEntity target, long now) {
        CompoundTag tag = stack.m_41698_(TAG);
        // Opening again on any creature replaces the old target, restarts the window and clears
        // the sides.
        tag.m_128362_(TARGET, target.m_20148_());
        tag.m_128356_(OPENED, now);
        tag.m_128405_(SIDES, 0);
    }

    /**
     * Record the quadrant of the target the player is standing on. Returns {@code true} once all
     * quadrants have been marked.
     */
    public static boolean mark(ItemStack stack, LivingEntity target, Player player) {
        CompoundTag tag = stack.m_41737_(TAG);
        // Without an open collar nothing is recorded and false is returned.
        if (tag == null) return false;
        double dx = player.m_20185_() - target.m_20185_();
        double dz = player.m_20189_() - target.m_20189_();
        // The direction the player is standing in from, relative to the way the target is facing,
        // tells which of the four sides of it the player is on.
        float inFrom = (float) (Mth.m_14136_(dz, dx) * (180 / Math.PI)) - 90f;
        float facing = target.m_146908_();
        // The difference is wrapped to the range -180 to 180 degrees.
        float diff = Mth.m_14177_(inFrom - facing);
        // Adding 180 maps the range onto 0 to 360; dividing by 90 gives 0 to 3, and the modulo
        // folds an exact 360 back to 0.
        int quadrant = Mth.m_14100_(Mth.m_14143_((diff + 180) / 90), QUADRANTS);

        // OR-ing the bits means walking the same side twice adds nothing; only distinct sides
        // count.
        int seen = tag.m_128451_(SIDES) | (1 << quadrant);
        tag.m_128405_(SIDES, seen);
        return seen == ALL_SIDES;
    }

    /** Whether a collar has run out its window and should be shut. */
    public static boolean expired(ItemStack stack, long now) {
        CompoundTag tag = stack.m_41737_(TAG);
        // The window is checked against game time, so a collar with no tag counts as expired.
        return tag == null || now - tag.m_128454_(OPENED) > WINDOW;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // On the client the click reports success so the hand swings, but the state is changed
        // only on the server.
        if (player.m_9236_().f_46443_) return InteractionResult.m_19078_(true);
        // Opening fails during cooldown or when the player targets themselves.
        if (player.m_36335_().m_41519_(this) || target == player) return InteractionResult.FAIL;
        open(stack, target, player.m_9236_().m_46467_());
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12087_,
                SoundSource.PLAYERS, 1f, 1.4f);
        player.m_5661_(Component.m_237110_("message.dradador.girth.opened", target.m_5446_())
                .m_130940_(ChatFormatting.GREEN), true);
        GirthEvents.drawCircle(target, 0);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs every tick in any inventory slot, but only on the server and only for players.
        if (level.f_46443_ || !(level instanceof ServerLevel server) || !(entity instanceof Player player)) return;
        UUID target = targetOf(stack);
        if (target == null) return;

        Entity found = server.m_8791_(target);
        // The allowed distance is one block beyond the span, so brief drift at the edge does not
        // close the collar.
        boolean gone = found == null || !found.m_6084_()
                || found.m_20270_(player) > span(stack) + 1.0
                || expired(stack, level.m_46467_());
        if (gone) {
            close(stack);
            // A lapsed collar gets a short 100 tick cooldown, shorter than the 400 ticks after
            // spending it.
            player.m_36335_().m_41524_(this, 100);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12033_,
                    SoundSource.PLAYERS, 0.8f, 0.8f);
            return;
        }
        // Redraw the mark every few ticks, showing the sides taken so far.
        if (level.m_46467_() % 4 == 0 && found instanceof LivingEntity living)
            GirthEvents.drawCircle(living, sides(stack));
    }

    /** Close the collar and put the item on its cooldown. */
    public static void spend(Player player, ItemStack stack) {
        close(stack);
        // The cooldown applies to the item type, so every collar item the player holds shares it.
        player.m_36335_().m_41524_(stack.m_41720_(), COOLDOWN);
        if (player.m_9236_() instanceof ServerLevel server)
            server.m_8767_(ParticleTypes.f_123797_,
                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 12, 0.3, 0.3, 0.3, 0.05);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
            TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dradador.girth.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237110_("tooltip.dradador.girth.span",
                        String.format("%.1f", span(stack)))
                .m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237115_("tooltip.dradador.girth.use")
                .m_130940_(ChatFormatting.GOLD));
    }
}
