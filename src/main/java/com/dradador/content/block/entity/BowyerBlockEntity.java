package com.dradador.content.block.entity;

import com.dradador.content.bowcraft.Bowcraft;
import com.dradador.content.bowcraft.Recipes;
import com.dradador.content.menu.BowyerMenu;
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

/**
 * The Bowyer's Bench - a six-slot craft table. The line of input slots is matched against
 * {@link Bowcraft}; once started, the build runs for {@link #BUILD_TICKS} ticks on the server
 * (see {@link #serverTick}) and then lays the result in the output slot.
 */
public class BowyerBlockEntity extends BlockEntity implements MenuProvider {

    /** Six input slots (the line) then the single output slot. */
    public static final int INPUTS = 6;
    /**
     * The output is the last slot, so slots 0..5 are exactly the inputs read by bench().
     */
    public static final int SLOT_OUTPUT = 6;
    public static final int SLOTS = INPUTS + 1;

    /** Ticks it takes the bow to come together - about 3.5 seconds. */
    public static final int BUILD_TICKS = 70;

    /** Synced DATA slots: progress, ticks-to-build, building flag. */
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_MAX = 1;
    public static final int DATA_BUILDING = 2;
    public static final int DATA_SIZE = 3;

    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Changing any input slot while building cancels the build.
            if (slot != SLOT_OUTPUT && building) {
                building = false;
                progress = 0;
            }
            m_6596_();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Only insertion into the output slot is refused. The result is placed by the bench
            // itself, and items can still be extracted from it.
            return slot != SLOT_OUTPUT;
        }
    };
    private final LazyOptional<IItemHandler> itemHandler = LazyOptional.of(() -> items);

    private boolean building;
    private int progress;

    /** The three screen-relevant numbers, synced to the open menu. */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // These values are read on the server and synced to the menu; index DATA_MAX always
            // reports the constant BUILD_TICKS.
            return switch (index) {
                case DATA_PROGRESS -> progress;
                case DATA_MAX -> BUILD_TICKS;
                case DATA_BUILDING -> building ? 1 : 0;
                default -> 0;
            };
        }

        // Writes are ignored, so nothing sent from the client can change progress or the building
        // flag.
        @Override
        public void m_8050_(int index, int value) {
            // Read-only: the values are driven by the server.
        }

        @Override
        public int m_6499_() {
            return DATA_SIZE;
        }
    };

    public BowyerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BOWYER_BENCH.get(), pos, state);
    }

    public ItemStackHandler getItems() {
        return items;
    }

    public ContainerData getData() {
        return data;
    }

    /** The line as the recogniser sees it. */
    public List<ItemStack> bench() {
        List<ItemStack> out = new ArrayList<>(INPUTS);
        for (int i = 0; i < INPUTS; i++) out.add(items.getStackInSlot(i));
        return out;
    }

    /** The recipe the current line spells, if any. */
    @Nullable
    public Bowcraft.Recipe recipe() {
        return Bowcraft.find(bench());
    }

    /** Whether a build can start - a valid line is laid and the output slot has room. */
    public boolean canStart() {
        // Refusing while building keeps a second start() from resetting progress on a running
        // build.
        if (building) return false;
        Bowcraft.Recipe recipe = recipe();
        return recipe != null && canFinish(recipe);
    }

    /** Start the build. */
    public void start() {
        // Starting does not touch the item slots, so the contents listener cannot cancel the build
        // it starts.
        if (!canStart()) return;
        building = true;
        progress = 0;
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_12635_,
                    SoundSource.BLOCKS, 0.7F, 0.8F);
        }
    }

    public void serverTick() {
        if (f_58857_ == null || f_58857_.f_46443_ || !building) return;
        Bowcraft.Recipe recipe = recipe();
        // The recipe and output room are checked again every tick, so a jammed output or a broken
        // line stops the build instead of finishing it.
        if (recipe == null || !canFinish(recipe)) {
            // The line broke mid-build or the output is jammed - stop cleanly, keep the inputs.
            building = false;
            progress = 0;
            m_6596_();
            return;
        }
        progress++;
        // 14 divides 70 evenly, so the sound plays five times, with the last on the finishing
        // tick. Pitch rises from 0.6 + 0.5 * 14 / 70 = 0.7 up to 1.1.
        if (progress % 14 == 0) {
            f_58857_.m_5594_(null, m_58899_(), SoundEvents.f_11718_,
                    SoundSource.BLOCKS, 0.4F, 0.6F + 0.5F * progress / BUILD_TICKS);
        }
        // Finishing happens on the same tick progress reaches BUILD_TICKS, and the block entity is
        // marked changed afterwards either way.
        if (progress >= BUILD_TICKS) finish(recipe);
        m_6596_();
    }

    /** The output slot can take the result: empty, or a matching stack with room left. */
    private boolean canFinish(Bowcraft.Recipe recipe) {
        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) return true;
        ItemStack built = Recipes.stackOf(recipe.output());
        // Room is counted with the recipe's count against the output stack's own max. For example,
        // 60 arrows plus a count of 4 fits a limit of 64, but 61 does not.
        return out.m_150930_(built.m_41720_()) && out.m_41613_() + recipe.count() <= out.m_41741_();
    }

    private void finish(Bowcraft.Recipe recipe) {
        // Shrunk in place, so the contents listener does not cancel the build it ends.
        for (int i = 0; i < INPUTS; i++) {
            items.getStackInSlot(i).m_41774_(1);
        }

        ItemStack out = items.getStackInSlot(SLOT_OUTPUT);
        if (out.m_41619_()) {
            ItemStack result = Recipes.stackOf(recipe.output());
            result.m_41764_(recipe.count());
            items.setStackInSlot(SLOT_OUTPUT, result);
        } else {
            out.m_41769_(recipe.count());
        }

        building = false;
        progress = 0;

        if (f_58857_ instanceof ServerLevel server) {
            double x = m_58899_().m_123341_() + 0.5;
            double y = m_58899_().m_123342_() + 1.1;
            double z = m_58899_().m_123343_() + 0.5;
            server.m_8767_(ParticleTypes.f_123810_, x, y, z, 24, 0.3, 0.25, 0.3, 0.02);
            server.m_5594_(null, m_58899_(), SoundEvents.f_144050_, SoundSource.BLOCKS, 0.7F, 1.2F);
        }
        sync();
    }

    public void dropContents(Level level, BlockPos pos) {
        // Each slot is emptied after being copied so the items cannot drop twice.
        SimpleContainer spill = new SimpleContainer(items.getSlots());
        for (int i = 0; i < items.getSlots(); i++) {
            spill.m_6836_(i, items.getStackInSlot(i));
            items.setStackInSlot(i, ItemStack.f_41583_);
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
        return Component.m_237115_("block.dradador.bowyer_bench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        return new BowyerMenu(windowId, inventory, this, data);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemHandler.cast();
        return super.getCapability(cap, side);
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
        tag.m_128379_("Building", building);
        tag.m_128405_("Progress", progress);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.deserializeNBT(tag.m_128469_("Items"));
        building = tag.m_128471_("Building");
        progress = tag.m_128451_("Progress");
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
