package com.dradador.content.block.entity;

import com.dradador.content.harvest.JuiceItem;
import com.dradador.content.harvest.Kitchen;
import com.dradador.content.harvest.Ripeness;
import com.dradador.content.menu.PressMenu;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModHarvest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The juice press. A squeezable fruit plus a flask go in; one juice comes out into the output
 * slot. Inputs are <em>not</em> consumed when a press begins: the fruit and the flask are spent
 * only when the juice is made.
 */
public class PressBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_FLASK = 1;
    public static final int SLOT_OUTPUT = 2;
    public static final int SLOTS = 3;

    /** Crank turns a single fruit takes. */
    public static final int TURNS_PER_ITEM = 3;
    /** Ticks between successive turns of the handle. */
    public static final int TICKS_PER_TURN = 22;
    /**
     * 3 turns of 22 ticks each makes one press 66 ticks long.
     */
    public static final int PRESS_TICKS = TURNS_PER_ITEM * TICKS_PER_TURN;

    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX = 1;
    public static final int DATA_RUNNING = 2;
    public static final int DATA_SIZE = 3;

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.press.idle");
    private static final RawAnimation ANIM_WORK = RawAnimation.begin().thenLoop("animation.press.turn");

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Every slot change marks the block entity dirty so the contents are saved with the chunk.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only the input and flask slots accept insertion here, so hoppers and other handlers
            // can never push into the output slot.
            return switch (slot) {
                case SLOT_INPUT -> Kitchen.squeezable(stack);
                case SLOT_FLASK -> stack.m_150930_(ModHarvest.FLASK.get());
                default -> false;
            };
        }
    };
    private final LazyOptional<IItemHandler> itemsCapability = LazyOptional.of(() -> items);

    private int progress;
    private boolean running;

    /**
     * Synced to the open menu as plain ints; the running flag travels as 0 or 1 because container
     * data carries only integers.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case DATA_PROGRESS -> progress;
                // The maximum is the constant press length, sent so the screen can scale its
                // progress bar.
                case DATA_MAX -> PRESS_TICKS;
                case DATA_RUNNING -> running ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // Writes to DATA_MAX are ignored, since the length is fixed by PRESS_TICKS.
            if (index == DATA_PROGRESS) progress = value;
            else if (index == DATA_RUNNING) running = (value != 0);
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public PressBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PRESS.get(), pos, state);
    }

    /* ----------------------------- component access ----------------------------- */

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Whether a press can begin right now: nothing already cranking, a fruit waiting, a flask on
     * hand, and somewhere for the juice to land.
     */
    public boolean canStart() {
        // Starting while already running is refused, so a second call cannot reset progress
        // mid-press.
        return !running && canContinue();
    }

    /** Every condition a crush has to keep meeting for the whole turn — resources, then room. */
    private boolean canContinue() {
        // Checked every tick, so a fruit or flask pulled out mid-press is noticed at once.
        return Kitchen.squeezable(items.getStackInSlot(SLOT_INPUT))
            && items.getStackInSlot(SLOT_FLASK).m_150930_(ModHarvest.FLASK.get())
            && hasRoomForOutput();
    }

    private boolean hasRoomForOutput() {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        // Room means empty or below max stack size; whether the held juice matches the new one is
        // only checked in crush.
        return out.m_41619_() || out.m_41613_() < out.m_41741_();
    }

    /** Starts a press if the inputs allow it. */
    public void start() {
        // A refused start changes nothing and sends no sync.
        if (!canStart()) return;
        running = true;
        progress = 0;
        sync();
    }

    /* ----------------------------- production ----------------------------- */

    public static void serverTick(Level level, BlockPos pos, BlockState state, PressBlockEntity press) {
        // Idle presses do no work, so a loaded press waits for an explicit start.
        if (!press.running) return;

        // Inputs are untouched while the press cranks — the ingredients are only spent when the
        // juice is actually made. If the fruit or the flask is taken mid-crush, the press stops.
        if (!press.canContinue()) {
            press.running = false;
            press.progress = 0;
            press.sync();
            return;
        }

        press.progress++;
        // Each crank turn plays a sound, rising in pitch with every turn. `progress` is ticks;
        // one TICKS_PER_TURN in is one turn.
        if (press.progress % TICKS_PER_TURN == 0 && level instanceof ServerLevel) {
            // Pitch climbs 0.08 per turn: turn 1 at tick 22 plays 0.68, turn 2 at tick 44 plays
            // 0.76, turn 3 at tick 66 plays 0.84.
            level.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.6F,
                0.6F + 0.08F * (press.progress / TICKS_PER_TURN));
        }

        // Progress resets before crush so a failed payout also starts the next attempt from zero.
        if (press.progress >= PRESS_TICKS) {
            press.progress = 0;
            press.crush();
            // Out of inputs means the press settles until the next one is loaded.
            if (!press.canContinue()) press.running = false;
            press.sync();
        } else {
            // Mark dirty so the progress is saved.
            press.m_6596_();
        }
    }

    /**
     * Spends one fruit and one flask and pays out the juice. If the output can't take the juice,
     * nothing is spent and the press stops.
     */
    private void crush() {
        ItemStack input = items.getStackInSlot(SLOT_INPUT);
        // The juice is built from the fruit before the fruit is shrunk below.
        ItemStack juice = JuiceItem.of(input, Ripeness.of(input));

        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) {
            items.setStackInSlot(SLOT_OUTPUT, juice);
        } else if (ItemStack.m_150942_(out, juice) && out.m_41613_() < out.m_41741_()) {
            out.m_41769_(1);
        } else {
            // The output holds a different juice or is full. Leave the work unpaid rather than
            // eat the ingredients — the turn is simply lost.
            running = false;
            return;
        }

        // Fruit and flask are each shrunk by one only after the juice has a place to go.
        items.getStackInSlot(SLOT_INPUT).m_41774_(1);
        items.getStackInSlot(SLOT_FLASK).m_41774_(1);

        // The level is null before the block entity is placed, so the sound is guarded.
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11968_, SoundSource.BLOCKS, 0.8F, 1.1F);
        }
    }

    /* ----------------------------- inventory ----------------------------- */

    /** Empties the stored items into the world — used when the machine is broken. */
    public void spill(Level level, BlockPos pos) {
        SimpleContainer loose = new SimpleContainer(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            // The stacks themselves are handed over rather than copied, and the handler is not
            // cleared afterwards.
            loose.m_6836_(i, items.getStackInSlot(i));
        }
        Containers.m_19002_(level, pos, loose);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.press");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new PressMenu(windowId, inventory, this, data);
    }

    /* ----------------------------- persistence & sync ----------------------------- */

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128405_("Progress", progress);
        tag.m_128379_("Running", running);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        progress = tag.m_128451_("Progress");
        running = tag.m_128471_("Running");
    }

    private void sync() {
        m_6596_();
        if (f_58857_ != null) {
            // Flag 3 pushes a block update to clients and neighbours so running state and
            // animation refresh.
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // The update tag carries the full saved state, items included, so clients can show the
        // contents and animation.
        m_183515_(tag);
        return tag;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemsCapability.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Invalidating the handler on removal stops other blocks from holding on to a dead
        // inventory.
        itemsCapability.invalidate();
    }

    /* ----------------------------- animation ----------------------------- */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A 4-tick transition blends between the idle and turning loops.
        controllers.add(new AnimationController<>(this, "main", 4, this::pose));
    }

    private PlayState pose(AnimationState<PressBlockEntity> state) {
        // The client chooses the animation from the synced running flag.
        return state.setAndContinue(running ? ANIM_WORK : ANIM_IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
