/*
 * Runs a timed job that spends beats stored in a heart item to make one armor piece. The menu
 * calls canStart and start with an index into Heart.PIECES; start stores it in piece and zeroes
 * progress. serverTick then adds one to progress per tick, re-checks the inputs through canFinish,
 * and abandons the job if they fail. At 120 ticks finish spends the piece's cost from the heart,
 * writes the armor into the output slot and returns to idle. The data object reports heart beats,
 * tact, progress and piece to the menu.
 */
package com.dradador.content.block.entity;

import com.dradador.content.item.ColdHeartItem;
import com.dradador.content.item.HeartItem;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.content.menu.VatarlsBenchMenu;
import com.dradador.content.vatarls.Heart;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 바타를스 벤치: 120틱 동안 심장의 박동을 들여 갑옷 한 조각을 만든다.
 * 한 번에 한 조각 — 출력 슬롯이 비어 있어야 제작을 시작할 수 있다.
 * 박동은 완성 틱에 한꺼번에 차감된다.
 */
public class VatarlsBenchBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Slot indices into items; start needs the output slot empty, so it holds one finished piece
     * at a time.
     */
    public static final int SLOT_HEART = 0;
    public static final int SLOT_OUTPUT = 1;
    public static final int SLOTS = 2;

    /**
     * Indices the menu reads through data; DATA_SIZE is the count the data object reports.
     */
    public static final int DATA_BEATS = 0;
    public static final int DATA_FULL = 1;
    public static final int DATA_TACT = 2;
    public static final int DATA_PROGRESS = 3;
    public static final int DATA_PIECE = 4;
    public static final int DATA_SIZE = 5;

    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        // This also runs when finish swaps a spent heart for a cold one; piece is still set at
        // that point, so abandon runs here before finish calls it again.
        @Override
        protected void onContentsChanged(int slot) {
            // 제작 중 심장이 빠지거나 바뀌면 진행분은 소실 — 재료는 완성 틱에만 소비
            if (slot == SLOT_HEART && piece >= 0)
                abandon();
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only the heart slot accepts items, and only HeartItem stacks, so nothing can be
            // inserted into the output slot through the handler.
            return slot == SLOT_HEART && stack.m_41720_() instanceof HeartItem;
        }

        @Override
        public int getSlotLimit(int slot) {
            // 심장은 항상 낱개
            return slot == SLOT_HEART ? 1 : 64;
        }
    };
    /**
     * Hands this same items handler to capability callers until invalidateCaps invalidates it.
     */
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> items);

    /**
     * -1 means idle; otherwise it is the index into Heart.PIECES of the piece being made. A loaded
     * tag without a Piece key also gives -1.
     */
    private int piece = -1;
    /**
     * Ticks elapsed in the current job, 0 while idle; the job finishes when this reaches 120.
     */
    private int progress;

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // With no heart, the three heart-derived values read 0 instead of calling HeartItem on
            // an empty stack.
            ItemStack heart = heart();
            return switch (index) {
                case DATA_BEATS -> heart.m_41619_() ? 0 : HeartItem.beats(heart);
                // DATA_FULL is the value Heart.beats returns for the heart's tact, shown next to
                // the current beats.
                case DATA_FULL -> heart.m_41619_() ? 0 : Heart.beats(HeartItem.tact(heart));
                case DATA_TACT -> heart.m_41619_() ? 0 : HeartItem.tact(heart);
                case DATA_PROGRESS -> progress;
                case DATA_PIECE -> piece;
                default -> 0;
            };
        }

        // Writes from the menu side are ignored; values are read from this block entity's state.
        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public VatarlsBenchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VATARLS_BENCH.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    private ItemStack heart() {
        return items.getStackInSlot(SLOT_HEART);
    }

    public boolean canStart(int index) {
        // Refuses a second job while one runs, and rejects an out-of-range index before it is used
        // to look up a cost.
        if (piece >= 0 || index < 0 || index >= Heart.PIECES.length)
            return false;
        ItemStack heart = heart();
        // A heart with 5 beats cannot start a piece whose Heart.cost is 6, but beats equal to the
        // cost are enough.
        if (!(heart.m_41720_() instanceof HeartItem) || HeartItem.beats(heart) < Heart.cost(Heart.PIECES[index]))
            return false;
        return items.getStackInSlot(SLOT_OUTPUT).m_41619_();
    }

    public void start(int index) {
        // Does nothing when canStart fails, so an invalid index or a missing heart leaves piece
        // and progress unchanged.
        if (!canStart(index))
            return;
        piece = index;
        progress = 0;
        m_6596_();
        if (f_58857_ != null)
            f_58857_.m_5594_(null, m_58899_(), ModSounds.BENCH_START.get(), SoundSource.BLOCKS, 1f, 1f);
    }

    /** 진행 중인 제작을 취소한다. 박동은 소모되지 않는다. */
    private void abandon() {
        // Spends no beats and touches no items; callers that need the change saved call m_6596_
        // themselves.
        piece = -1;
        progress = 0;
    }

    public void serverTick() {
        if (f_58857_ == null || f_58857_.f_46443_ || piece < 0)
            return;
        // Inputs are checked on every tick, so draining the heart below the cost or filling the
        // output mid-job throws away all progress.
        if (!canFinish()) {
            abandon();
            m_6596_();
            return;
        }
        progress++;
        // A beat sound plays every 20 ticks, six in all. Pitch rises with progress: 0.7 + 0.5 * 20
        // / 120 ≈ 0.78 at tick 20, up to 1.2 at tick 120.
        if (progress % 20 == 0)
            f_58857_.m_5594_(null, m_58899_(), ModSounds.BENCH_BEAT.get(), SoundSource.BLOCKS, 0.8f,
                    0.7f + 0.5f * progress / 120f);
        if (progress >= 120)
            finish();
        m_6596_();
    }

    private boolean canFinish() {
        ItemStack heart = heart();
        // Same heart and beat test as canStart, but using the stored piece; serverTick calls this
        // only with piece at least 0, which the array lookup needs.
        return heart.m_41720_() instanceof HeartItem && HeartItem.beats(heart) >= Heart.cost(Heart.PIECES[piece])
                && items.getStackInSlot(SLOT_OUTPUT).m_41619_();
    }

    private void finish() {
        ArmorItem.Type type = Heart.PIECES[piece];
        ItemStack heart = heart();
        // Grade is read before spending, so both the armor and any cold heart take the tact the
        // heart had when the job completed.
        int grade = HeartItem.tact(heart);
        HeartItem.spend(heart, Heart.cost(type));
        items.setStackInSlot(SLOT_OUTPUT, VatarlsArmorItem.of(type, grade));
        // When the cost uses up the last beats, for example 6 beats minus a cost of 6 leaving 0,
        // the heart is replaced by a cold heart of the same grade.
        if (HeartItem.beats(heart) <= 0)
            items.setStackInSlot(SLOT_HEART, ColdHeartItem.of(grade));
        abandon();

        // Particles and the finish sound are produced only when the level is a ServerLevel.
        if (f_58857_ instanceof ServerLevel sl) {
            BlockPos p = m_58899_();
            sl.m_8767_(ParticleTypes.f_123750_, p.m_123341_() + 1.0, p.m_123342_() + 1.2, p.m_123343_() + 1.0,
                    12, 0.5, 0.3, 0.5, 0.02);
            sl.m_5594_(null, p, ModSounds.BENCH_DONE.get(), SoundSource.BLOCKS, 1.2f, 1f);
        }
    }

    public void dropContents(Level level, BlockPos pos) {
        // Moves each stack into a temporary container and empties its slot before spilling at pos.
        // Emptying the heart slot also abandons any running job through onContentsChanged.
        SimpleContainer spill = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            spill.m_6836_(i, items.getStackInSlot(i));
            items.setStackInSlot(i, ItemStack.f_41583_);
        }
        Containers.m_19002_(level, pos, spill);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.vatarls_bench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new VatarlsBenchMenu(windowId, inventory, this, data);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // The same handler is returned for every side; side is not consulted.
        if (capability == ForgeCapabilities.ITEM_HANDLER)
            return itemHandler.cast();
        return super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemHandler.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Piece", piece);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        piece = tag.m_128441_("Piece") ? tag.m_128451_("Piece") : -1;
        progress = tag.m_128451_("Progress");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the same items, piece and progress as the saved tag.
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
