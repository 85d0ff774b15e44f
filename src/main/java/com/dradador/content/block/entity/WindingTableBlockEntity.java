/*
 * Runs a staged job that either wraps an item in shadow cloth to give it a shadow ability, or
 * merges two equal cloths into one of the next grade. start moves from idle to winding once
 * canStart passes. serverTick then drives tickWinding for WIND_TICKS ticks, after which finish
 * builds the result with merge or wrap, consumes the input and one cloth, and enters the awaken
 * stage. tickAwakening only plays effects for AWAKEN_TICKS ticks, then returns to idle. stage and
 * progress are shared by the tick code, the slot handler and the menu data.
 */
package com.dradador.content.block.entity;

import com.dradador.content.item.ShadowClothItem;
import com.dradador.content.menu.WindingTableMenu;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 감기 테이블: 물건을 그림자 천으로 감아 그림자 능력을 부여한다.
 *   1) 감기(8s) — 물건과 천(1장 소모)이 필요하다. 천 등급이 능력 등급이 되고,
 *      이미 능력이 있으면 깊은 천만 능력을 다시 굴린다.
 *   2) 각성(2s) — 결과가 나온 뒤의 연출 단계.
 * 같은 종류·같은 등급의 천 두 장을 넣으면 등급이 하나 오른 천이 된다.
 */
public class WindingTableBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * The item slot holds what is wrapped or the first cloth of a merge; the cloth slot supplies
     * one cloth per job; the result slot must be empty to start.
     */
    public static final int SLOT_ITEM = 0;
    public static final int SLOT_CLOTH = 1;
    public static final int SLOT_RESULT = 2;

    /**
     * Tick lengths of the winding and awakening stages; progress is measured against these.
     */
    public static final int WIND_TICKS = 160; // 8초
    public static final int AWAKEN_TICKS = 40; // 2초

    /**
     * Values held in stage; the menu reads stage through data index 2.
     */
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_WINDING = 1;
    public static final int STAGE_AWAKEN = 2;

    private final ItemStackHandler items = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            // 결과 회수는 중단이 아니지만, 재료·천을 건드리면 진행분을 날린다
            if (slot != SLOT_RESULT && stage == STAGE_WINDING)
                abort();
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                // The item slot takes a single item, either a shadow cloth for merging or
                // something whose category is wrappable. The cloth slot takes any shadow cloth,
                // and the result slot accepts nothing.
                case SLOT_ITEM -> stack.m_41613_() == 1 && (stack.m_41720_() instanceof ShadowClothItem
                        || ItemCategory.of(stack).isWrappable());
                case SLOT_CLOTH -> stack.m_41720_() instanceof ShadowClothItem;
                default -> false;
            };
        }

        @Override
        public int getSlotLimit(int slot) {
            // The item slot holds one; the other slots keep the handler's default limit.
            return slot == SLOT_ITEM ? 1 : super.getSlotLimit(slot);
        }
    };
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> items);

    private int stage = STAGE_IDLE;
    /**
     * Ticks into the current stage, reset on each stage change. During awakening it counts to 40
     * while data still reports WIND_TICKS as the maximum.
     */
    private int progress;

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                // Index 0 is progress, 1 is the fixed winding length, and 2 is the stage.
                case 0 -> progress;
                case 1 -> WIND_TICKS;
                case 2 -> stage;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return 3;
        }
    };

    public WindingTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WINDING_TABLE.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    public int getStage() {
        return stage;
    }

    /** 입력과 천 슬롯에 같은 종류·같은 등급(10 미만)의 천이 있으면 합성 모드. */
    public boolean isMerge() {
        ItemStack it = items.getStackInSlot(SLOT_ITEM);
        ItemStack cloth = items.getStackInSlot(SLOT_CLOTH);
        // Two grade-3 cloths of the same item merge into grade 4. Grade-10 cloths, or cloths of
        // different items or grades, do not merge.
        return it.m_41720_() instanceof ShadowClothItem
                && cloth.m_150930_(it.m_41720_())
                && ShadowClothItem.gradeOf(it) == ShadowClothItem.gradeOf(cloth)
                && ShadowClothItem.gradeOf(it) < 10;
    }

    /** 감기를 시작할 수 있는지 여부. */
    public boolean canStart() {
        // A job can only begin from idle, with the result slot empty so finish has somewhere to
        // put its output.
        if (stage != STAGE_IDLE || !items.getStackInSlot(SLOT_RESULT).m_41619_())
            return false;
        ItemStack it = items.getStackInSlot(SLOT_ITEM);
        ItemStack cloth = items.getStackInSlot(SLOT_CLOTH);
        if (it.m_41619_() || cloth.m_41619_() || !(cloth.m_41720_() instanceof ShadowClothItem c))
            return false;
        // A merge skips the ability checks below.
        if (isMerge())
            return true;
        // Wrapping needs a wrappable item with at least one candidate ability.
        if (!ItemCategory.of(it).isWrappable() || ShadowAbilities.candidatesFor(it).isEmpty())
            return false;
        // An item with no ability yet accepts any cloth. An item already at grade 2 needs either a
        // deep cloth or a normal cloth of grade 3 or more; a normal grade-2 cloth is refused.
        ShadowAbility cur = ShadowData.ability(it);
        if (cur == null)
            return true;
        // 재부여(어빌리티 교체)는 깊은 천만, 등급 승급은 더 강한 천이 필요
        return c.isDeep() || ShadowClothItem.gradeOf(cloth) > ShadowData.grade(it);
    }

    public void start() {
        if (!canStart())
            return;
        stage = STAGE_WINDING;
        progress = 0;
        m_6596_();
        // Pushes the new stage to clients at once instead of waiting for the next tick.
        sync();
        if (f_58857_ != null)
            f_58857_.m_5594_(null, m_58899_(), ModSounds.WINDING_START.get(), SoundSource.BLOCKS, 0.8f, 1f);
    }

    private void abort() {
        // Resets the stage only; item and cloth stay in their slots.
        stage = STAGE_IDLE;
        progress = 0;
        sync();
    }

    public void serverTick() {
        if (f_58857_ == null || f_58857_.f_46443_)
            return;
        // The idle stage does nothing per tick.
        switch (stage) {
            case STAGE_WINDING -> tickWinding();
            case STAGE_AWAKEN -> tickAwakening();
            default -> {
            }
        }
    }

    private void tickWinding() {
        // canContinue checks only that item and cloth are present and the result slot is empty;
        // merge and grade rules are not re-checked until finish.
        if (!canContinue()) {
            abort();
            return;
        }
        progress++;
        ServerLevel sl = (ServerLevel) f_58857_;
        Vec3 c = Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.7, 0.0);
        // WIND_TICKS * 3 / 4 is 120, so thread bursts come every 8 ticks up to tick 120 and every
        // 3 ticks for the last 40.
        int every = progress > WIND_TICKS * 3 / 4 ? 3 : 8;
        if (progress % every == 0)
            ShadowFx.threadBurst(sl, c, 3, 0.28);
        // Loop sound every 20 ticks, with pitch 0.8 + 0.6 * progress / 160: 0.875 at tick 20,
        // rising to 1.4 at tick 160.
        if (progress % 20 == 0)
            sl.m_5594_(null, m_58899_(), ModSounds.WINDING_LOOP.get(), SoundSource.BLOCKS, 0.5f,
                    0.8f + 0.6f * progress / WIND_TICKS);
        if (progress >= WIND_TICKS)
            finish();
        m_6596_();
        sync();
    }

    private boolean canContinue() {
        return !items.getStackInSlot(SLOT_ITEM).m_41619_()
                && !items.getStackInSlot(SLOT_CLOTH).m_41619_()
                && items.getStackInSlot(SLOT_RESULT).m_41619_();
    }

    private void finish() {
        ServerLevel sl = (ServerLevel) f_58857_;
        // Merge mode is decided again from the current slots. An empty result, such as wrap
        // returns when no ability is rolled, aborts and leaves both inputs in place.
        ItemStack result = isMerge() ? merge() : wrap(sl);
        if (result.m_41619_()) {
            abort();
            return;
        }
        // The input is removed whole (its limit is one) and one cloth is taken, so a merge
        // consumes the two cloths that form the new one.
        items.setStackInSlot(SLOT_ITEM, ItemStack.f_41583_);
        items.getStackInSlot(SLOT_CLOTH).m_41774_(1);
        items.setStackInSlot(SLOT_RESULT, result);
        // stage is set only after the slot writes. During those writes stage is still winding, so
        // the handler calls abort, and these lines then replace its reset.
        stage = STAGE_AWAKEN;
        progress = 0;
        Vec3 c = Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.8, 0.0);
        ShadowFx.threadBurst(sl, c, 40, 0.4);
        ShadowFx.motes(sl, c, 25, 0.35);
        sl.m_5594_(null, m_58899_(), ModSounds.WINDING_TIGHTEN.get(), SoundSource.BLOCKS, 1f, 0.9f);
        sl.m_5594_(null, m_58899_(), ModSounds.WINDING_AWAKEN.get(), SoundSource.BLOCKS, 0.9f, 1.1f);
    }

    /** 합성: 입력 천보다 한 등급 높은 천을 만든다. */
    private ItemStack merge() {
        ItemStack in = items.getStackInSlot(SLOT_ITEM);
        // isMerge requires grade below 10, so the highest cloth this produces is grade 10.
        return ShadowClothItem.withGrade(in.m_41720_(), ShadowClothItem.gradeOf(in) + 1);
    }

    private ItemStack wrap(ServerLevel sl) {
        ItemStack in = items.getStackInSlot(SLOT_ITEM);
        ItemStack cloth = items.getStackInSlot(SLOT_CLOTH);
        boolean deep = cloth.m_41720_() instanceof ShadowClothItem c && c.isDeep();
        int clothGrade = ShadowClothItem.gradeOf(cloth);
        // Works on a copy, so the input stays in its slot until finish clears it.
        ItemStack out = in.m_41777_();
        ShadowAbility cur = ShadowData.ability(out);
        int curGrade = ShadowData.grade(out);
        if (cur == null) {
            // 처음 감기: 천 등급이 어빌리티 등급
            ShadowAbility a = ShadowAbilities.roll(sl.f_46441_, out, clothGrade, null);
            // No ability could be rolled; the empty stack makes finish abort.
            if (a == null)
                return ItemStack.f_41583_;
            ShadowData.apply(out, a, clothGrade);
            // Only the first wrap renames the item; later rewraps keep its name.
            out.m_41714_(ShadowData.wrappedName(in.m_41786_()));
        } else if (deep) {
            // A deep cloth rerolls with the current ability passed in, and keeps the current
            // ability if the roll returns null. The grade never drops: current grade 4 with a deep
            // grade-2 cloth stays at 4.
            ShadowAbility next = ShadowAbilities.roll(sl.f_46441_, out, clothGrade, cur);
            ShadowData.apply(out, next == null ? cur : next, Math.max(curGrade, clothGrade));
        } else {
            // 깊지 않은 천: 등급만 올라간다
            ShadowData.setGrade(out, Math.max(curGrade, clothGrade));
        }
        return out;
    }

    private void tickAwakening() {
        // Awakening checks no slots; taking out the result does not cut it short, since
        // result-slot changes never abort.
        progress++;
        ServerLevel sl = (ServerLevel) f_58857_;
        Vec3 c = Vec3.m_82512_(m_58899_()).m_82520_(0.0, 0.75, 0.0);
        if (progress % 3 == 0)
            ShadowFx.motes(sl, c, 2, 0.25);
        // After 40 ticks the table returns to idle and can start again.
        if (progress >= AWAKEN_TICKS) {
            stage = STAGE_IDLE;
            progress = 0;
        }
        m_6596_();
        sync();
    }

    public void dropContents(Level level, BlockPos pos) {
        // Copies each slot's stack into a temporary container of the same size and spills it at
        // pos.
        SimpleContainer spill = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++)
            spill.m_6836_(i, items.getStackInSlot(i));
        Containers.m_19002_(level, pos, spill);
    }

    private void sync() {
        // Runs only when level is set and its f_46443_ flag is false, the same guard serverTick
        // uses.
        if (f_58857_ != null && !f_58857_.f_46443_)
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.winding_table");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new WindingTableMenu(windowId, inventory, this, data);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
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
        tag.m_128405_("Stage", stage);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        stage = tag.m_128451_("Stage");
        progress = tag.m_128451_("Progress");
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the same items, stage and progress as the saved tag.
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
