/*
 * Runs a cooking pot block from a nine-slot item handler: six single-item ingredient slots, a
 * water slot, a bowl slot and an output slot. The server tick takes water from the water slot,
 * rechecks the heat below and advances the cook counter. Once the pot is ready, holds a bowl and
 * has an empty output, the tick calls serve to turn the ingredients into a stew. The same tick
 * copies the water, readiness and heat into the block state's LEVEL and LIT properties, which the
 * client tick reads to show particles. A five-entry ContainerData gives the menu the counter and
 * flags, and the save, load and update-tag methods carry the same state to disk and to clients.
 */
package com.dradador.content.block.entity;

import com.dradador.content.harvest.Kitchen;
import com.dradador.content.harvest.Ripeness;
import com.dradador.content.harvest.StewItem;
import com.dradador.content.harvest.StockpotBlock;
import com.dradador.content.menu.StockpotMenu;
import com.dradador.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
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
 * A stock pot: fill it with water, set it over heat, add ingredients and cook.
 * When the broth is ready and a bowl is in place, it is served as a stew.
 *
 * <p>Slots: six ingredients, a water slot that takes a filled bucket or bottle
 * and hands it back empty, a bowl, and the finished dish. The dish is only
 * served when the output slot is empty.</p>
 */
public class StockpotBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Slots 0 to 5 are ingredients, so INGREDIENTS doubles as the loop bound and equals the first
     * non-ingredient slot index.
     */
    public static final int INGREDIENTS = 6;
    public static final int SLOT_WATER = 6;
    public static final int SLOT_BOWL = 7;
    public static final int SLOT_OUTPUT = 8;
    public static final int SLOTS = 9;

    /** Ticks of heat a pot with water and ingredients needs. */
    public static final int COOK_TICKS = 600;

    /**
     * Indices into the ContainerData below; DATA_SIZE is the entry count the menu must agree with.
     */
    public static final int DATA_COOKED = 0;
    public static final int DATA_MAX = 1;
    public static final int DATA_WATER = 2;
    public static final int DATA_LIT = 3;
    public static final int DATA_READY = 4;
    public static final int DATA_SIZE = 5;

    /**
     * Every change to any slot calls the entity's change hook, so inventory edits made by menus or
     * pipes are marked for saving.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            StockpotBlockEntity.this.m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Validity only guards inserts through the handler; serve fills the output with
            // setStackInSlot, which this check does not cover, so the output stays fillable by the
            // pot alone.
            if (slot == SLOT_WATER) return isWater(stack);
            if (slot == SLOT_BOWL) return stack.m_150930_(Items.f_42399_);
            if (slot == SLOT_OUTPUT) return false;

            return Kitchen.boilable(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            // Ingredient slots hold one item each, which makes count() equal to the number of
            // ingredients; the water, bowl and output slots keep the handler's default limit.
            return slot < INGREDIENTS ? 1 : super.getSlotLimit(slot);
        }
    };
    /**
     * One LazyOptional is shared by every capability request and invalidated in the removal
     * override at the end.
     */
    private final LazyOptional<IItemHandler> itemsCapability = LazyOptional.of(() -> items);

    /**
     * The cook state: water is set on pouring and cleared by serve, cooked counts heated ticks
     * toward COOK_TICKS, and ready latches until serve resets all three.
     */
    private boolean water;
    private int cooked;
    private boolean ready;
    /** Cached: whether there is heat under the base. */
    private boolean lit;

    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // DATA_MAX always reports COOK_TICKS so the menu can scale its progress bar; unknown
            // indices read as 0.
            return switch (index) {
                case DATA_COOKED -> cooked;
                case DATA_MAX -> COOK_TICKS;
                case DATA_WATER -> water ? 1 : 0;
                case DATA_LIT -> lit ? 1 : 0;
                case DATA_READY -> ready ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            // DATA_MAX has no case because the limit is a constant; other writes let the
            // client-side copy of the menu mirror the server values.
            switch (index) {
                case DATA_COOKED -> cooked = value;
                case DATA_WATER -> water = value != 0;
                case DATA_LIT -> lit = value != 0;
                case DATA_READY -> ready = value != 0;
            }
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public StockpotBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STOCKPOT.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    public boolean hasWater() {
        return water;
    }

    public boolean ready() {
        return ready;
    }

    public int count() {
        // Counts occupied ingredient slots only, ignoring water, bowl and output.
        int n = 0;

        for (int slot = 0; slot < INGREDIENTS; slot++) {
            if (!items.getStackInSlot(slot).m_41619_()) n++;
        }

        return n;
    }

    /** A water bucket, or a water bottle. */
    public static boolean isWater(ItemStack stack) {
        if (stack.m_150930_(Items.f_42447_)) return true;
        return stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == Potions.f_43599_;
    }

    /** The broth takes the average colour of a plain base and what is in it. */
    public int brothColour() {
        // Starts from a fixed base counted as one share. With one ingredient of tint 0xFF0000: r =
        // (138+255)/2 = 196, g = 154/2 = 77, b = 122/2 = 61, giving 0xC44D3D. Even six full
        // channels sum to 1668, so the packing never overflows a channel.
        int r = 0x8A, g = 0x9A, b = 0x7A, n = 1;

        for (int slot = 0; slot < INGREDIENTS; slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (stack.m_41619_()) continue;

            int tint = Kitchen.tintOf(stack);
            r += (tint >> 16) & 0xFF;
            g += (tint >> 8) & 0xFF;
            b += tint & 0xFF;
            n++;
        }

        return ((r / n) << 16) | ((g / n) << 8) | (b / n);
    }

    /**
     * Is there a heat source directly under the base? A lit campfire counts,
     * an unlit one does not.
     */
    private boolean heated() {
        Level level = f_58857_;
        // No level means the entity is not placed yet, so there is no block below to read.
        if (level == null) return false;

        BlockState under = level.m_8055_(m_58899_().m_7495_());
        if (under.m_204336_(BlockTags.f_13076_) || under.m_60713_(Blocks.f_50450_)) {
            return true;
        }

        // A block holding the tagged fluid also counts as heat, checked before the campfire case.
        if (under.m_60819_().m_205070_(FluidTags.f_13132_)) return true;

        return under.m_60734_() instanceof CampfireBlock && (Boolean) under.m_61143_(CampfireBlock.f_51227_);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, StockpotBlockEntity pot) {
        boolean changed = false;

        // Pouring water in spends the bucket or bottle and leaves the empty one behind.
        ItemStack poured = pot.items.getStackInSlot(SLOT_WATER);
        // Water is taken only when the pot is dry, so a second full container waits in the slot
        // until serve clears the water; pouring restarts the counter at 0.
        if (!pot.water && isWater(poured)) {
            pot.water = true;
            pot.cooked = 0;
            pot.items.setStackInSlot(SLOT_WATER, new ItemStack(poured.m_150930_(Items.f_42447_)
                    ? Items.f_42446_ : Items.f_42590_));
            level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.9f, 1.0f);
            changed = true;
        }

        // Heat is re-read every tick; losing it only pauses cooking, since cooked is kept rather
        // than reset.
        boolean lit = pot.heated();
        if (lit != pot.lit) {
            pot.lit = lit;
            changed = true;
        }

        // Cooking needs heat, water and at least one ingredient; once ready the counter stops, and
        // changed is set only on reaching the limit so ordinary ticks do not send a block update.
        if (lit && pot.water && pot.count() > 0 && !pot.ready) {
            pot.cooked++;
            if (pot.cooked >= COOK_TICKS) {
                pot.ready = true;
                level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 0.9f, 1.2f);
                changed = true;
            }
        }

        // A finished pot waits until a bowl is present and the output is empty; serve runs in the
        // same tick it becomes ready if both hold.
        if (pot.ready && pot.items.getStackInSlot(SLOT_BOWL).m_150930_(Items.f_42399_)
                && pot.items.getStackInSlot(SLOT_OUTPUT).m_41619_()) {
            pot.serve();
            changed = true;
        }

        // Keeps the block's cooking state — the water line in the render — true
        // to what is in the pot.
        int want = !pot.water ? 0 : (pot.ready ? 3 : (pot.count() > 0 ? 2 : 1));
        if ((Integer) state.m_61143_(StockpotBlock.LEVEL) != want
                || (Boolean) state.m_61143_(StockpotBlock.LIT) != lit) {
            // Flag 3 updates neighbours and sends the new state to clients; the state is written
            // only when LEVEL or LIT actually differ, avoiding a block update every tick.
            level.m_7731_(pos, state.m_61124_(StockpotBlock.LEVEL, want).m_61124_(StockpotBlock.LIT, lit), 3);
        }

        // Changes that matter to the client force a full sync; otherwise the entity is still
        // marked changed so the counter is saved.
        if (changed) {
            pot.sync();
        } else {
            pot.m_6596_();
        }
    }

    /**
     * Pours the finished dish out: the bowl is spent, the ingredients are
     * eaten, and what is left behind is a stew carrying their average
     * ripeness. The water in the pot does not carry over into the next.
     */
    private void serve() {
        // Copies are taken before each slot is emptied so the stew keeps the ingredients even
        // though the slots are then cleared.
        List<ItemStack> parts = new ArrayList<>();

        for (int slot = 0; slot < INGREDIENTS; slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (stack.m_41619_()) continue;

            parts.add(stack.m_41777_());
            items.setStackInSlot(slot, ItemStack.f_41583_);
        }

        // Shrinks the bowl stack in place, which the caller guaranteed holds at least one bowl;
        // the water slot is left alone.
        items.getStackInSlot(SLOT_BOWL).m_41774_(1);
        items.setStackInSlot(SLOT_OUTPUT, StewItem.of(parts, Ripeness.average(parts)));

        water = false;
        ready = false;
        cooked = 0;

        // The caller sends the sync afterwards, so serve only changes state and plays its sound.
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11772_, SoundSource.BLOCKS, 0.8f, 0.9f);
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, StockpotBlockEntity pot) {
        // A cold or dry pot shows nothing; the LEVEL and LIT properties let the client skip the
        // entity's own fields.
        if (!(Boolean) state.m_61143_(StockpotBlock.LIT)
                || (Integer) state.m_61143_(StockpotBlock.LEVEL) == 0) {
            return;
        }

        // One tick in 4 emits a particle when the broth is ready (LEVEL 3 or more), one in 10
        // otherwise.
        if (level.f_46441_.m_188503_((Integer) state.m_61143_(StockpotBlock.LEVEL) >= 3 ? 4 : 10) != 0) return;

        // Spawns at a random spot 0.3 to 0.7 across the block in x and z, just under the top,
        // drifting up at 0.02.
        level.m_7106_(ParticleTypes.f_123772_,
                pos.m_123341_() + 0.3 + level.f_46441_.m_188500_() * 0.4,
                pos.m_123342_() + 0.85,
                pos.m_123343_() + 0.3 + level.f_46441_.m_188500_() * 0.4,
                0, 0.02, 0);
    }

    public void spill(Level level, BlockPos pos) {
        // All nine slots, water container and output included, are copied into a plain container
        // so the standard drop helper can scatter them.
        SimpleContainer loose = new SimpleContainer(SLOTS);

        for (int slot = 0; slot < SLOTS; slot++) {
            loose.m_6836_(slot, items.getStackInSlot(slot));
        }

        Containers.m_19002_(level, pos, loose);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.dradador.stockpot");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        // The menu gets the live handler through this and the shared data object, so its gauges
        // follow the server ticks.
        return new StockpotMenu(windowId, inventory, this, data);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The handler's own NBT form keeps each slot's index, so load restores items to the same
        // slots.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128379_("Water", water);
        tag.m_128379_("Ready", ready);
        tag.m_128379_("Lit", lit);
        tag.m_128405_("Cooked", cooked);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Missing keys read as false or 0, so a fresh tag loads as an empty, dry, cold pot.
        items.deserializeNBT(tag.m_128469_("Items"));
        water = tag.m_128471_("Water");
        ready = tag.m_128471_("Ready");
        lit = tag.m_128471_("Lit");
        cooked = tag.m_128451_("Cooked");
    }

    private void sync() {
        // Marks the entity changed, then sends an unchanged block state with flag 3 so clients
        // receive the update packet below.
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from the update tag, so clients receive everything that save writes.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        // Reusing the save method keeps the client copy complete; the tag starts empty instead of
        // from the superclass tag.
        m_183515_(tag);
        return tag;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        // The side is ignored, so every face reaches all nine slots, limited only by isItemValid
        // and getSlotLimit.
        if (capability == ForgeCapabilities.ITEM_HANDLER) return itemsCapability.cast();
        return super.getCapability(capability, side);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Invalidating after removal tells holders of the capability that the handler is gone.
        itemsCapability.invalidate();
    }
}
