// Stand-in of Minecraft 1.20.1: Inventory, plain.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * A player's 36 main slots (0-8 the hotbar), 4 armour slots (36-39: feet, legs, chest, head) and the
 * offhand (40), as one Container.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int NOT_FOUND_INDEX = -1;

    /** items */
    public final ItemStack[] f_35974_ = filled(INVENTORY_SIZE);
    /** armor */
    public final ItemStack[] f_35975_ = filled(4);
    /** offhand */
    public final ItemStack[] f_35976_ = filled(1);
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static ItemStack[] filled(int size) {
        ItemStack[] array = new ItemStack[size];
        Arrays.fill(array, ItemStack.f_41583_);
        return array;
    }

    private List<ItemStack[]> compartments() {
        return List.of(this.f_35974_, this.f_35975_, this.f_35976_);
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return isHotbarSlot(this.f_35977_) ? this.f_35974_[this.f_35977_] : ItemStack.f_41583_;
    }

    /** isHotbarSlot */
    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    private boolean hasRemainingSpaceForItem(ItemStack existing, ItemStack stack) {
        return !existing.m_41619_() && ItemStack.m_150942_(existing, stack) && existing.m_41741_() > 1
                && existing.m_41613_() < existing.m_41741_() && existing.m_41613_() < this.m_6893_();
    }

    /** getFreeSlot */
    public int m_36050_() {
        for (int i = 0; i < this.f_35974_.length; ++i) {
            if (this.f_35974_[i].m_41619_()) return i;
        }
        return NOT_FOUND_INDEX;
    }

    /** getSlotWithRemainingSpace: selected slot, offhand, then the main slots. */
    public int m_36062_(ItemStack stack) {
        if (this.hasRemainingSpaceForItem(this.m_8020_(this.f_35977_), stack)) return this.f_35977_;
        if (this.hasRemainingSpaceForItem(this.m_8020_(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < this.f_35974_.length; ++i) {
            if (this.hasRemainingSpaceForItem(this.f_35974_[i], stack)) return i;
        }
        return NOT_FOUND_INDEX;
    }

    /** add: merges into matching stacks, then free slots; the stack shrinks by what was taken. */
    public boolean m_36054_(ItemStack stack) {
        return this.m_36040_(-1, stack);
    }

    /** add(slot, stack) */
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            if (slot == -1) slot = this.m_36050_();
            if (slot >= 0) {
                // A damaged stack goes in through setItem, so the change counter rises and no pop
                // time is set. Vanilla instead writes the main list directly and sets the pop time
                // to 5.
                this.m_6836_(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (this.f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            if (slot == -1) {
                stack.m_41764_(this.addResource(stack));
            } else {
                stack.m_41764_(this.addResource(slot, stack));
            }
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && this.f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = this.m_36062_(stack);
        if (slot == -1) slot = this.m_36050_();
        return slot == -1 ? stack.m_41613_() : this.addResource(slot, stack);
    }

    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack existing = this.m_8020_(slot);
        if (existing.m_41619_()) {
            existing = stack.m_255036_(0);
            this.m_6836_(slot, existing);
        }
        int room = Math.min(existing.m_41741_(), this.m_6893_()) - existing.m_41613_();
        int moved = Math.min(count, room);
        if (moved <= 0) return count;
        // The grown stack gets no pop time here, unlike vanilla, which sets it to 5 after each
        // merge.
        existing.m_41769_(moved);
        return count - moved;
    }

    /** placeItemBackInInventory */
    public void m_150079_(ItemStack stack) {
        this.m_150076_(stack, true);
    }

    /** placeItemBackInInventory(stack, sendPacket): what does not fit is dropped. */
    public void m_150076_(ItemStack stack, boolean sendPacket) {
        while (!stack.m_41619_()) {
            int slot = this.m_36062_(stack);
            if (slot == -1) slot = this.m_36050_();
            if (slot == -1) {
                this.f_35978_.m_36176_(stack, false);
                break;
            }
            int room = stack.m_41741_() - this.m_8020_(slot).m_41613_();
            // sendPacket is ignored, so nothing is sent. Vanilla sends a slot update to a server
            // player when the add succeeds.
            if (this.m_36040_(slot, stack.m_41620_(room))) {
                // moved
            }
        }
    }

    /** removeItem(ItemStack): the very stack, wherever it is. */
    public void m_36057_(ItemStack stack) {
        for (ItemStack[] compartment : this.compartments()) {
            for (int i = 0; i < compartment.length; ++i) {
                if (compartment[i] == stack) {
                    compartment[i] = ItemStack.f_41583_;
                    break;
                }
            }
        }
    }

    /** contains */
    public boolean m_36063_(ItemStack stack) {
        for (ItemStack[] compartment : this.compartments()) {
            for (ItemStack s : compartment) {
                if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
            }
        }
        return false;
    }

    /** tick: each stack gets its item's inventoryTick. */
    public void m_36068_() {
        for (ItemStack[] compartment : this.compartments()) {
            for (int i = 0; i < compartment.length; ++i) {
                ItemStack stack = compartment[i];
                if (!stack.m_41619_()) {
                    // This calls the item's inventoryTick directly, so the stack's own pop-time
                    // countdown is skipped. The selected flag is true only in the main list.
                    // Vanilla passes selected == i for every compartment, so it can also flag an
                    // armour or offhand index.
                    stack.m_41720_().m_6883_(stack, this.f_35978_.m_9236_(), this.f_35978_, i,
                            compartment == this.f_35974_ && this.f_35977_ == i);
                }
            }
        }
    }

    /** hurtArmor */
    public void m_150072_(float damage) {
        // No damage source is taken, so any damageable stack in the armour list is hurt. Vanilla
        // hurts only armour items and spares fire-resistant ones from fire damage.
        if (damage <= 0.0F) return;
        int amount = (int) Math.max(1.0F, damage / 4.0F);
        EquipmentSlot[] slots = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
        for (int i = 0; i < 4; i++) {
            ItemStack stack = this.f_35975_[i];
            if (stack.m_41619_() || stack.m_41776_() <= 0) continue;
            EquipmentSlot slot = slots[i];
            stack.m_41622_(amount, this.f_35978_, p -> p.m_21166_(slot));
        }
    }

    /** dropAll */
    public void m_36071_() {
        for (ItemStack[] compartment : this.compartments()) {
            for (int i = 0; i < compartment.length; ++i) {
                ItemStack stack = compartment[i];
                if (!stack.m_41619_()) {
                    this.f_35978_.m_7197_(stack, true, false);
                    compartment[i] = ItemStack.f_41583_;
                }
            }
        }
    }

    // ------------------------------------------------------------------ Container

    private ItemStack[] compartmentOf(int slot) {
        if (slot < INVENTORY_SIZE) return this.f_35974_;
        if (slot < INVENTORY_SIZE + 4) return this.f_35975_;
        return this.f_35976_;
    }

    private int indexIn(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return slot - INVENTORY_SIZE - 4;
    }

    @Override
    public int m_6643_() {
        return INVENTORY_SIZE + 4 + 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= this.m_6643_()) return ItemStack.f_41583_;
        return this.compartmentOf(slot)[this.indexIn(slot)];
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= this.m_6643_()) return ItemStack.f_41583_;
        ItemStack[] compartment = this.compartmentOf(slot);
        int i = this.indexIn(slot);
        ItemStack stack = compartment[i];
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) compartment[i] = ItemStack.f_41583_;
        // The change counter rises here and in setItem. Vanilla bumps it only in setChanged.
        this.m_6596_();
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= this.m_6643_()) return;
        this.compartmentOf(slot)[this.indexIn(slot)] = stack;
        this.m_6596_();
    }

    @Override
    public void m_6596_() {
        ++this.timesChanged;
    }

    @Override
    public void m_6211_() {
        for (ItemStack[] compartment : this.compartments()) Arrays.fill(compartment, ItemStack.f_41583_);
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237115_("container.inventory");
    }

    // ------------------------------------------------------------------ saving

    /** save */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < this.f_35974_.length; ++i) addSlot(list, i, this.f_35974_[i]);
        for (int i = 0; i < this.f_35975_.length; ++i) addSlot(list, i + 100, this.f_35975_[i]);
        for (int i = 0; i < this.f_35976_.length; ++i) addSlot(list, i + 150, this.f_35976_[i]);
        return list;
    }

    private static void addSlot(ListTag list, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Slot", (byte) slot);
        stack.m_41739_(tag);
        list.add(tag);
    }

    /** load */
    public void m_36035_(ListTag list) {
        this.m_6211_();
        for (int i = 0; i < list.size(); ++i) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < this.f_35974_.length) {
                this.f_35974_[slot] = stack;
            } else if (slot >= 100 && slot < this.f_35975_.length + 100) {
                this.f_35975_[slot - 100] = stack;
            } else if (slot >= 150 && slot < this.f_35976_.length + 150) {
                this.f_35976_[slot - 150] = stack;
            }
        }
    }
}
