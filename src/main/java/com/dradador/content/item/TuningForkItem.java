/*
 * Turns a melee weapon into a way to mark living targets and later hit them all at once. Each hit
 * on a tunable target adds its UUID to a list in the stack's NBT, oldest first, and hands the
 * target to Chord.tune with the stack's chord id; voices past capacity() are released from the
 * front. Using the item on the server damages every recorded voice that is still alive and tuned,
 * releases it, empties the list and rolls a new chord id, then starts a cooldown. While the stack
 * sits in an inventory, a check every 20 game ticks drops voices that are gone or no longer tuned,
 * and the bar and tooltip read the same list.
 */
package com.dradador.content.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dradador.content.consort.Chord;
import com.dradador.content.consort.ConsortFx;
import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TuningForkItem extends Item {

    /** Voices every fork can hold before its oldest is released. */
    public static final int BASE_VOICES = 4;
    /** Upper bound of the grade-scaled extra voices. */
    private static final int VOICES_AT_TEN = 10;
    /** Damage dealt to each voice by a strum. */
    public static final float STRUM = 6.0f;

    /**
     * NBT keys: CHORD holds this stack's chord UUID and VOICES holds the ordered list of voice
     * UUIDs.
     */
    private static final String CHORD = "ChordId";
    private static final String VOICES = "Voices";

    /**
     * Fixed UUIDs give both modifiers the same identity on every stack.
     */
    private static final UUID DAMAGE_ID = UUID.fromString("b41e7c92-0d35-4a68-9f10-27ce5a3d81b4");
    private static final UUID SPEED_ID = UUID.fromString("0a97d5f6-3ce1-4b82-8d47-91f0b62ec7a3");

    /**
     * Built once per item instance and immutable, so the same multimap is returned on every
     * main-hand query.
     */
    private final Multimap<Attribute, AttributeModifier> swing;

    public TuningForkItem(Properties properties) {
        super(properties);
        this.swing = ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.f_22281_,
                        new AttributeModifier(DAMAGE_ID, "Weapon modifier", 3.0, AttributeModifier.Operation.ADDITION))
                .put(Attributes.f_22283_,
                        new AttributeModifier(SPEED_ID, "Weapon modifier", -2.4, AttributeModifier.Operation.ADDITION))
                .build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Any other slot gets the superclass result, so the modifiers apply only in the main hand.
        return slot == EquipmentSlot.MAINHAND ? swing : super.m_7167_(slot);
    }

    // ----------------------------------------------------------------- capacity

    /**
     * How many voices a fork holds: the base count plus extra voices scaled by the
     * fork's shadow grade.
     */
    public static int capacity(ItemStack stack) {
        // A grade below 1 is raised to 1 before scaling, so even an ungraded fork gets the grade-1
        // share of the 0..VOICES_AT_TEN range on top of the four base voices.
        return BASE_VOICES + ShadowData.scaleInt(Math.max(1, ShadowData.grade(stack)), 0, VOICES_AT_TEN);
    }

    /**
     * Makes and stores a random id the first time it is asked, so later calls on the same stack
     * return the same id until a strum replaces it.
     */
    private static UUID chordId(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_(CHORD)) {
            tag.m_128362_(CHORD, UUID.randomUUID());
        }
        return tag.m_128342_(CHORD);
    }

    private static List<UUID> voices(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 9 = list tag, 11 = int array (UUID) elements
        if (tag == null || !tag.m_128425_(VOICES, 9)) {
            // Returns an immutable empty list when there is no tag or no voice list; callers that
            // edit the result must copy it first.
            return List.of();
        }
        List<UUID> out = new ArrayList<>();
        ListTag list = tag.m_128437_(VOICES, 11);
        for (int i = 0; i < list.size(); i++) {
            out.add(NbtUtils.m_129233_(list.get(i)));
        }
        return out;
    }

    /**
     * Replaces the whole stored list; an empty list is still written, so voices() afterwards reads
     * it as empty.
     */
    private static void writeVoices(ItemStack stack, List<UUID> voices) {
        ListTag list = new ListTag();
        for (UUID id : voices) {
            list.add(NbtUtils.m_129226_(id));
        }
        stack.m_41784_().m_128365_(VOICES, list);
    }

    // ------------------------------------------------------------------- tuning

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // On the client nothing is recorded; the hit still returns true.
        if (!(attacker.m_9236_() instanceof ServerLevel level)) {
            return true;
        }
        // An untunable target only gets the refusal sound; the stored list is left as it was.
        if (!Chord.tunable(target)) {
            attacker.m_5496_(ModSounds.FORK_REFUSE.get(), 0.9f, 0.7f);
            return true;
        }

        long now = level.m_46467_();
        // Copied because voices() may return an immutable empty list.
        List<UUID> voices = new ArrayList<>(voices(stack));
        voices.remove(target.m_20148_());          // re-tune refreshes rather than duplicating
        // Example: stored [A, B, C] and B is hit again gives [A, C, B], so B becomes the newest
        // and the last to be released.
        voices.add(target.m_20148_());

        // Past capacity, the oldest voices are released.
        while (voices.size() > capacity(stack)) {
            // A loop rather than one removal, so several voices go at once if capacity is now
            // lower. A dropped UUID that no longer resolves to a living entity here is removed
            // from the list without a release call.
            UUID dropped = voices.remove(0);
            if (level.m_8791_(dropped) instanceof LivingEntity old) {
                Chord.release(old);
                ConsortFx.voice(level, old.m_20182_().m_82520_(0.0, old.m_20206_() * 0.5, 0.0), false);
            }
        }

        writeVoices(stack, voices);
        // Tuning comes after the list is saved, using the stack's chord id, which is created here
        // on the first tune.
        Chord.tune(target, chordId(stack), now);

        ConsortFx.tuned(level, target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0),
                target.m_20205_() * 0.8 + 0.4);
        // Pitch rises 0.05 per held voice, counted up to 12: 4 voices give 1.0 and 12 or more give
        // 1.4.
        attacker.m_5496_(ModSounds.FORK_TUNE.get(), 1.0f, 0.8f + Math.min(voices.size(), 12) * 0.05f);
        return true;
    }

    // ----------------------------------------------------------------- strum

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel server)) {
            return InteractionResultHolder.m_19092_(stack, true);
        }

        // Read-only use, so the possibly immutable list needs no copy.
        List<UUID> voices = voices(stack);
        List<LivingEntity> struck = new ArrayList<>();
        long now = server.m_46467_();
        for (UUID id : voices) {
            // A voice counts only if it resolves in this level, passes m_6084_, and Chord.isTuned
            // still holds at the current game time.
            if (server.m_8791_(id) instanceof LivingEntity voice && voice.m_6084_() && Chord.isTuned(voice, now)) {
                struck.add(voice);
            }
        }

        // With nothing to strike, only a message is shown: the list and chord are kept and no
        // cooldown starts.
        if (struck.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("message.dradador.fork.silent").m_130940_(ChatFormatting.DARK_GRAY),
                    true);
            return InteractionResultHolder.m_19098_(stack);
        }

        // Every tuned voice answers at once.
        for (LivingEntity voice : struck) {
            ConsortFx.chord(server,
                    player.m_20182_().m_82520_(0.0, 1.2, 0.0),
                    voice.m_20182_().m_82520_(0.0, voice.m_20206_() * 0.5, 0.0));
            ConsortFx.struck(server, voice.m_20182_().m_82520_(0.0, voice.m_20206_() * 0.5, 0.0));
            // Damage is applied before release, so each voice is still tuned when it is hit.
            voice.m_6469_(server.m_269111_().m_269075_(player), STRUM);
            Chord.release(voice);
        }

        // Every recorded voice is cleared, including ones skipped above because they were missing,
        // dead or no longer tuned.
        writeVoices(stack, List.of());
        stack.m_41784_().m_128362_(CHORD, UUID.randomUUID());   // a fresh chord can form

        // Two-second cooldown between strums.
        player.m_36335_().m_41524_(this, 40);
        server.m_5594_(null, player.m_20183_(),
                ModSounds.FORK_STRUM.get(), SoundSource.PLAYERS, 1.4f, 0.9f + Math.min(struck.size(), 10) * 0.04f);
        return InteractionResultHolder.m_19092_(stack, false);
    }

    // ------------------------------------------------------------ voice upkeep

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        // Runs only on the server and only when game time is a multiple of 20, once a second for
        // every held fork.
        if (!(level instanceof ServerLevel server) || server.m_46467_() % 20L != 0L) {
            return;
        }
        List<UUID> voices = voices(stack);
        if (voices.isEmpty()) {
            return;
        }
        long now = server.m_46467_();
        List<UUID> kept = new ArrayList<>(voices.size());
        for (UUID id : voices) {
            // UUIDs that no longer resolve to a living entity that passes m_6084_ are dropped
            // silently; living voices whose tuning has lapsed are released and dropped.
            if (server.m_8791_(id) instanceof LivingEntity voice && voice.m_6084_()) {
                if (Chord.isTuned(voice, now)) {
                    kept.add(id);
                } else {
                    Chord.release(voice);
                }
            }
        }
        // The tag is rewritten only when something was removed, so an unchanged list leaves the
        // NBT untouched.
        if (kept.size() != voices.size()) {
            writeVoices(stack, kept);
        }
    }

    // -------------------------------------------------------------- presentation

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True while the fork holds any voice; the next override uses the same test.
        return !voices(stack).isEmpty();
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return !voices(stack).isEmpty();
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Bar fill is 13 times voices over capacity, rounded: 2 of 4 gives 6.5, which rounds to 7.
        // The max guards against dividing by zero.
        return Math.round(13.0f * voices(stack).size() / Math.max(1, capacity(stack)));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        return 0x8FF0E4;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.dradador.tuning_fork.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        lines.add(Component.m_237110_("tooltip.dradador.fork.voices", voices(stack).size(), capacity(stack))
                .m_130940_(ChatFormatting.AQUA));
        // Shows a fixed 60, from 0.6 times 100.
        lines.add(Component.m_237110_("tooltip.dradador.fork.share",
                Math.round(0.6f * 100)).m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.dradador.fork.use").m_130940_(ChatFormatting.GOLD));
    }
}
