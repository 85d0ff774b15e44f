package com.dradador.content.block.entity;

import com.dradador.content.block.TruingRingBlock;
import com.dradador.content.menu.TruingRingMenu;
import com.dradador.content.rite.Rite;
import com.dradador.content.rite.Rites;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A ring of nine key sockets and a result slot. When the keys match a rite,
 * the ring aligns over the rite's duration, spends one of each key and puts
 * the rite's result into the result slot.
 */
public class TruingRingBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Sockets are slots 0 to 8, and the result sits at 9, directly after them.
     */
    public static final int RING_SLOTS = 9;
    public static final int SLOT_RESULT = 9;
    public static final int TOTAL_SLOTS = 10;

    public static final int STAGE_IDLE = 0;
    public static final int STAGE_ALIGNING = 1;
    public static final int STAGE_SETTLED = 2;

    /** How long the ring stays settled once a rite has completed. */
    private static final int SETTLE_TICKS = 60;

    /** Fallback duration when there is no rite yet to read it from. */
    private static final int DEFAULT_DURATION = 180;

    private final ItemStackHandler items = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // An altered ring during alignment aborts it — better to lose the
            // seating than read a rite the keys no longer support.
            if (slot != SLOT_RESULT && stage == STAGE_ALIGNING) abort();
            m_6596_();
            refresh();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only keys go into the sockets; nothing may be inserted into the result slot.
            return slot != SLOT_RESULT && Rites.isKey(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Each socket holds one key, so a rite spends exactly one of each key.
            return slot == SLOT_RESULT ? 64 : 1;
        }
    };

    private int stage = STAGE_IDLE;
    private int progress;
    private boolean armed;
    private int faultMask;
    private int filled;
    /** The duration of the rite being read at the moment --- drives the turn. */
    private int duration = DEFAULT_DURATION;

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> progress;
                // Never less than 1, so a menu dividing progress by duration cannot divide by
                // zero.
                case 1 -> Math.max(1, duration);
                case 2 -> stage;
                case 3 -> armed ? 1 : 0;
                // Bit i is set when socket i holds an item already seen in an earlier socket. Keys
                // in sockets 2 and 5 of the same item set only bit 5, giving 32.
                case 4 -> faultMask;
                case 5 -> filled;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return 6;
        }
    };

    public TruingRingBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRUING_RING.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    public List<ItemStack> ringContents() {
        List<ItemStack> ring = new ArrayList<>(RING_SLOTS);
        for (int i = 0; i < RING_SLOTS; i++) {
            ring.add(items.getStackInSlot(i));
        }
        return ring;
    }

    public boolean canBegin() {
        // A ring is ready to start only when it is idle, the result slot is empty, and the keys
        // match a rite.
        return stage == STAGE_IDLE
                && items.getStackInSlot(SLOT_RESULT).m_41619_()
                && Rites.match(ringContents()) != null;
    }

    /**
     * Re-examines the ring and publishes its verdict to the menu: how many
     * sockets are filled, which carry a duplicate item, the duration of the
     * rite it reads, and whether it is armed.
     */
    private void refresh() {
        List<ItemStack> ring = ringContents();

        int mask = 0;
        int count = 0;
        Set<Item> seen = new HashSet<>();
        for (int i = 0; i < RING_SLOTS; i++) {
            ItemStack stack = ring.get(i);
            if (stack.m_41619_()) continue;
            count++;
            if (!seen.add(stack.m_41720_())) {
                mask |= 1 << i;
            }
        }

        Rite matched = Rites.match(ring);
        // When nothing matches yet, the likely rite still provides a duration for the menu to
        // show.
        Rite shown = matched != null ? matched : Rites.likely(ring);

        filled = count;
        faultMask = mask;
        armed = canBegin();
        duration = shown != null ? shown.duration() : DEFAULT_DURATION;

        updateChargedState();
    }

    private void updateChargedState() {
        // Block state changes happen only on the server; the client learns of them through the
        // normal block update.
        if (f_58857_ == null || f_58857_.f_46443_) return;

        BlockState state = m_58900_();
        // Guards against the block at this position no longer being a truing ring with the CHARGED
        // property.
        if (!state.m_61138_(TruingRingBlock.CHARGED)) return;

        // The ring stays charged through aligning and settling, not only while it is armed.
        boolean lit = armed || stage != STAGE_IDLE;
        if (state.m_61143_(TruingRingBlock.CHARGED) != lit) {
            f_58857_.m_7731_(m_58899_(),
                    state.m_61124_(TruingRingBlock.CHARGED, lit), 3);
        }
    }

    /** Begins the alignment if the ring is ready for it. */
    public void begin() {
        if (f_58857_ == null || f_58857_.f_46443_ || !canBegin()) return;

        stage = STAGE_ALIGNING;
        progress = 0;
        m_6596_();
        refresh();
        sync();
        f_58857_.m_5594_(null, m_58899_(), ModSounds.RING_ARM.get(), SoundSource.BLOCKS, 0.9f, 1.0f);
    }

    private void abort() {
        stage = STAGE_IDLE;
        progress = 0;
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_5594_(null, m_58899_(), ModSounds.RING_FAIL.get(), SoundSource.BLOCKS, 0.7f, 0.9f);
        }
        sync();
    }

    public void serverTick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;

        switch (stage) {
            case STAGE_ALIGNING -> tickAligning();
            case STAGE_SETTLED -> tickSettled();
            default -> {
            }
        }
    }

    private void tickAligning() {
        Rite rite = Rites.match(ringContents());
        // The match is checked again every tick, so a ring that no longer matches, or a result
        // slot that has filled, stops the alignment.
        if (rite == null || !items.getStackInSlot(SLOT_RESULT).m_41619_()) {
            abort();
            return;
        }

        progress++;
        duration = rite.duration();
        ServerLevel level = (ServerLevel) f_58857_;

        drawAlignment(level, rite);

        if (progress % 24 == 0) {
            level.m_5594_(null, m_58899_(), ModSounds.RING_ALIGN.get(), SoundSource.BLOCKS,
                    0.5f, 0.7f + 0.8f * progress / Math.max(1, rite.duration()));
        }

        if (progress >= rite.duration()) {
            complete(rite);
        }

        m_6596_();
        sync();
    }

    /**
     * The alignment, drawn: a thread reaches from one socket at a time toward
     * the centre, reaching further as the alignment completes.
     */
    private void drawAlignment(ServerLevel level, Rite rite) {
        Vec3 centre = Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.15, 0.0);
        float share = (float) progress / Math.max(1, rite.duration());

        // Threads come more often in the last quarter of the alignment.
        int every = share > 0.75f ? 2 : 5;
        if (progress % every == 0) {
            // One socket at a time, running round the ring.
            int socket = (progress / every) % RING_SLOTS;
            // Socket 0 sits at -90 degrees, and each later socket is 40 degrees further round the
            // ring.
            double angle = Math.toRadians(-90 + socket * (360.0 / RING_SLOTS));
            Vec3 pin = centre.m_82520_(Math.cos(angle) * 0.36, 0.25, Math.sin(angle) * 0.36);
            // At the start the thread reaches 25% of the way to the centre, and 95% at the end.
            Vec3 reach = pin.m_82549_(centre.m_82546_(pin).m_82490_(0.25 + share * 0.7));
            ShadowFx.thread(level, pin, reach, 6, rite.colour());
        }

        if (progress % 10 == 0) {
            ShadowFx.ring(level, centre, 0.36, rite.colour(), 9);
        }

        if (share > 0.85f && progress % 3 == 0) {
            ShadowFx.motes(level, centre.m_82520_(0.0, 0.35, 0.0), 2, 0.12);
        }
    }

    /**
     * The alignment completes: one of each key is spent and the rite's result
     * goes into the result slot.
     */
    private void complete(Rite rite) {
        // The result slot must still be empty and the ring must still match.
        if (!items.getStackInSlot(SLOT_RESULT).m_41619_() || !rite.matches(ringContents())) {
            abort();
            return;
        }

        ItemStack result = rite.result();
        if (result.m_41619_()) {
            // A rite that matched must name what it buys; if it somehow does
            // not, the keys are safe and nothing is lost to the ring.
            abort();
            return;
        }

        // Settled before the keys are spent, so emptying a socket does not abort the rite.
        stage = STAGE_SETTLED;

        // Spend one of each key.
        for (int i = 0; i < RING_SLOTS; i++) {
            // Every socket is shrunk, even empty ones, so the rite's match must be relying on all
            // nine sockets being filled.
            items.getStackInSlot(i).m_41774_(1);
            if (items.getStackInSlot(i).m_41619_()) {
                items.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
        items.setStackInSlot(SLOT_RESULT, result);

        progress = 0;
        // Refreshes after the keys are spent, so armed and charged reflect the depleted ring.
        refresh();

        ServerLevel level = (ServerLevel) f_58857_;
        Vec3 centre = Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.3, 0.0);
        ShadowFx.ring(level, centre, 0.9, rite.colour(), 24);
        ShadowFx.motes(level, centre, 30, 0.35);
        level.m_5594_(null, m_58899_(), ModSounds.RING_TRUE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    private void tickSettled() {
        progress++;
        ServerLevel level = (ServerLevel) f_58857_;

        if (progress % 4 == 0) {
            ShadowFx.motes(level, Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.35, 0.0), 2, 0.2);
        }

        // After 60 ticks the ring returns to idle and can be armed again.
        if (progress >= SETTLE_TICKS) {
            stage = STAGE_IDLE;
            progress = 0;
            refresh();
        }

        m_6596_();
        sync();
    }

    public void dropContents(Level level, BlockPos pos) {
        SimpleContainer spill = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            spill.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, spill);
    }

    private void sync() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.truing_ring");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new TruingRingMenu(windowId, inventory, this, data);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Stage", stage);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        // Only stage and progress are saved; duration and the other readouts are rebuilt by
        // refresh().
        stage = tag.m_128451_("Stage");
        progress = tag.m_128451_("Progress");
        refresh();
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
