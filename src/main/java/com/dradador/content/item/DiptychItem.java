/*
 * Keeps an ordered list of entity type ids in the stack's tag under "Names", with the newest at
 * the front and the list trimmed to a grade-based capacity. inscribe pushes a name onto the front.
 * Using the item on the server spends the front name: it strikes the living non-players of that
 * type near the reader, except those whose maximum health is above GREAT, bars that type there and
 * starts a cooldown. Sneak-use rubs out the front name unread. The glint, bar and tooltip all read
 * the list through names().
 */
package com.dradador.content.item;

import com.dradador.content.litany.Barred;
import com.dradador.content.litany.LitanyFx;
import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class DiptychItem extends Item {

    public static final int   BASE_NAMES   = 4;
    private static final int  NAMES_AT_TEN = 8;
    /**
     * The reader's bounding box is grown by this many blocks on every side, so the search box is
     * 48 blocks wider than the player in each axis.
     */
    public static final double READING     = 24.0;
    /**
     * 3600 ticks is three minutes at 20 ticks a second.
     */
    public static final int   BAR_TICKS    = 3600;
    public static final float GREAT        = 100.0F;  // *above* this, never in one reading
    private static final float FINAL       = 1_000F;  // it ends what it has caught

    private static final String NAMES = "Names";

    public DiptychItem(Properties properties) { super(properties); }

    // the capacity is on the item, as the candle is
    public static int capacity(ItemStack stack) {
        // The grade is raised to at least 1 before scaling, so a stack graded 0 or below is sized
        // like grade 1. Capacity is computed on each call, not stored.
        return BASE_NAMES + ShadowData.scaleInt(Math.max(1, ShadowData.grade(stack)), 0, NAMES_AT_TEN);
    }

    // page 0 is the next to be read; new names go on the front
    public static List<ResourceLocation> names(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Returns an immutable empty list when nothing is written, so callers that edit the list
        // copy it first, as inscribe and takeTop do.
        if (tag == null || !tag.m_128425_(NAMES, 9)) return List.of();   // 9: list tag
        List<ResourceLocation> out = new ArrayList<>();
        ListTag list = tag.m_128437_(NAMES, 8);                          // 8: string tag
        for (int i = 0; i < list.size(); i++) {
            // An entry that does not parse as a resource location comes back null and is skipped,
            // so a damaged entry shortens the list instead of failing.
            ResourceLocation id = ResourceLocation.m_135820_(list.m_128778_(i));
            if (id != null) out.add(id);
        }
        return out;
    }

    /**
     * Replaces the whole Names tag each time, so the stored order is exactly the list order; an
     * empty list still writes an empty tag.
     */
    private static void write(ItemStack stack, List<ResourceLocation> names) {
        ListTag list = new ListTag();
        for (ResourceLocation id : names) list.add(StringTag.m_129297_(id.toString()));
        stack.m_41784_().m_128365_(NAMES, list);
    }

    // carving a finished thing puts its name on the front of the diptych
    public static void inscribe(ItemStack diptych, EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) return;                 // a type with no registered name cannot be written
        List<ResourceLocation> names = new ArrayList<>(names(diptych));
        // Nothing checks for duplicates, so one type can be written several times and each copy is
        // read separately. With capacity 5 and five names held, the new one goes in at index 0 and
        // the oldest, pushed to index 5, is dropped by the loop below.
        names.add(0, id);
        while (names.size() > capacity(diptych)) names.remove(names.size() - 1);
        write(diptych, names);
    }

    private static Optional<ResourceLocation> top(ItemStack stack) {
        List<ResourceLocation> names = names(stack);
        return names.isEmpty() ? Optional.empty() : Optional.of(names.get(0));
    }

    private static void takeTop(ItemStack stack) {
        List<ResourceLocation> names = new ArrayList<>(names(stack));
        // A blank diptych is left untouched, so no empty Names tag is created.
        if (names.isEmpty()) return;
        names.remove(0);
        write(stack, names);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Optional<ResourceLocation> name = top(stack);

        if (name.isEmpty()) {
            // Both sides pass, but only the server sends the message, so it is not shown twice.
            if (!level.f_46443_) player.m_5661_(
                    Component.m_237115_("message.dradador.diptych.blank").m_130940_(ChatFormatting.DARK_GRAY), true);
            return InteractionResultHolder.m_19098_(stack);
        }

        // The sneak branch edits the stack only on the server; the client reports success without
        // touching the tag.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                takeTop(stack);
                player.m_5496_(ModSounds.DIPTYCH_RUB.get(), 0.8F, 1.0F);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        if (level instanceof ServerLevel server) {
            EntityType<?> named = ForgeRegistries.ENTITY_TYPES.getValue(name.get());
            // An id whose type is no longer registered is thrown away and the use fails, so a
            // stale name cannot block the names behind it.
            if (named == null) { takeTop(stack); return InteractionResultHolder.m_19100_(stack); }

            int said = read(server, player, named);
            // The name is spent however many were struck, so a reading with nobody in range still
            // uses it up.
            takeTop(stack);                                                   // a read name is spent

            Barred.add(server, named, player.m_20182_(), BAR_TICKS);
            // 3 * 20 = 60 ticks of cooldown, kept per item, so it covers every diptych the player
            // carries.
            player.m_36335_().m_41524_(this, 3 * 20);
            server.m_5594_(null, player.m_20183_(), ModSounds.DIPTYCH_READ.get(), SoundSource.PLAYERS, 1.4F, 0.8F);
            LitanyFx.reading(server, player.m_20182_().m_82520_(0, 1.4, 0), 1.0F);
            player.m_5661_(
                    Component.m_237110_(said > 0 ? "message.dradador.diptych.read" : "message.dradador.diptych.nobody",
                            Component.m_237115_(named.m_20675_()), said).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            return InteractionResultHolder.m_19092_(stack, false);
        }
        // Client side of a normal reading: it reports success and leaves the reading to the
        // server.
        return InteractionResultHolder.m_19092_(stack, true);
    }

    // strikes every living non-player of the named type around the reader; returns how many were struck
    private static int read(ServerLevel level, Player reader, EntityType<?> named) {
        AABB around = reader.m_20191_().m_82400_(READING);
        int said = 0;
        for (LivingEntity heard : level.m_6443_(LivingEntity.class, around,
                other -> other.m_6095_() == named && other.m_6084_() && !(other instanceof Player))) {
            // Maximum health is compared, not current health: an entity with maximum 100 is
            // struck, one with 100.5 is passed over and not counted.
            if (heard.m_21233_() > GREAT) continue;              // one above the Great stays standing
            LitanyFx.blot(level, heard.m_20182_().m_82520_(0, heard.m_20206_() * 0.6, 0));
            // The blow is a player attack credited to the reader; said counts every entity the
            // blow was aimed at, since the result of the hurt call is not checked.
            heard.m_6469_(level.m_269111_().m_269075_(reader), FINAL);
            said++;
        }
        return said;
    }

    // glints while any name is written
    @Override
    public boolean m_5812_(ItemStack stack) { return !names(stack).isEmpty(); }

    @Override
    public boolean m_142522_(ItemStack stack) { return !names(stack).isEmpty(); }

    @Override
    public int m_142158_(ItemStack stack) {
        // Bar width out of 13: three names with capacity 8 give round(13 * 3 / 8) = round(4.875) =
        // 5. Math.max keeps a zero capacity from dividing by zero.
        return Math.round(13.0F * names(stack).size() / Math.max(1, capacity(stack)));
    }

    @Override
    public int m_142159_(ItemStack stack) { return 0x9C7FD8; }

    @Override
    public void m_7373_(ItemStack stack, @org.jetbrains.annotations.Nullable Level level,
                                List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.dradador.diptych.lore").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

        List<ResourceLocation> names = names(stack);
        lines.add(Component.m_237110_("tooltip.dradador.diptych.held", names.size(), capacity(stack))
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        // read in order, the next one first
        for (int i = 0; i < names.size(); i++) {
            // A name whose type is no longer registered is shown as its raw id text instead of a
            // translated name.
            EntityType<?> named = ForgeRegistries.ENTITY_TYPES.getValue(names.get(i));
            Component what = named == null ? Component.m_237113_(names.get(i).toString())
                                           : Component.m_237115_(named.m_20675_());
            // The first line is the name the next reading will use, marked with " > " and shown in
            // white.
            lines.add(Component.m_237113_(i == 0 ? " > " : "   ").m_7220_(what)
                    .m_130940_(i == 0 ? ChatFormatting.WHITE : ChatFormatting.GRAY));
        }
        lines.add(Component.m_237115_("tooltip.dradador.diptych.use").m_130940_(ChatFormatting.GOLD));
    }
}
