// Stand-in of Minecraft 1.20.1: ItemEntity, plain.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A dropped stack: falls, slides, despawns after its lifespan, and is picked up by touching players. */
public class ItemEntity extends Entity implements ItemSupplier {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private int health = 5;
    @Nullable
    private UUID thrower;
    @Nullable
    private UUID target;
    /** Forge: lifespan */
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        this.m_146922_(this.f_19796_ == null ? 0.0F : this.f_19796_.m_188501_() * 360.0F);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack,
                level.m_213780_().m_188500_() * 0.2 - 0.1, 0.2, level.m_213780_().m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double vx, double vy, double vz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(vx, vy, vz);
        this.m_32045_(stack);
    }

    /**
     * No synced data here; Minecraft's ItemEntity keeps the stack in synced entity data.
     */
    @Override
    protected void m_8097_() {
    }

    /** getItem */
    public ItemStack m_32055_() {
        return this.item;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    @Override
    public ItemStack m_7846_() {
        return this.item;
    }

    /** getAge */
    public int m_32059_() {
        return this.age;
    }

    /** setDefaultPickUpDelay */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        this.pickupDelay = 0;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** hasPickUpDelay */
    public boolean m_32063_() {
        return this.pickupDelay > 0;
    }

    /** setExtendedLifetime */
    public void m_32064_() {
        this.age = -6000;
    }

    /** setThrower */
    public void m_32052_(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    @Override
    public void m_8119_() {
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        if (this.item.m_41720_().onEntityItemUpdate(this.item, this)) return;
        super.m_8119_();
        if (this.pickupDelay > 0 && this.pickupDelay != INFINITE_PICKUP_DELAY) --this.pickupDelay;
        Vec3 v = this.m_20184_();
        if (this.m_20069_()) {
            this.m_20334_(v.f_82479_ * 0.99, v.f_82480_ + (v.f_82480_ < 0.06 ? 5.0E-4 : 0.0), v.f_82481_ * 0.99);
        } else if (!this.m_20068_()) {
            this.m_20256_(v.m_82520_(0.0, -0.04, 0.0));
        }
        if (!this.m_20096_() || this.m_20184_().m_165925_() > 1.0E-5 || (this.f_19797_ + this.m_19879_()) % 4 == 0) {
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // Ground friction is fixed at 0.6 here; Minecraft uses the friction of the block
            // below, so items slide on ice.
            float friction = this.m_20096_() ? 0.6F * 0.98F : 0.98F;
            Vec3 w = this.m_20184_();
            this.m_20334_(w.f_82479_ * friction, w.f_82480_ * 0.98, w.f_82481_ * friction);
            if (this.m_20096_()) {
                Vec3 g = this.m_20184_();
                if (g.f_82480_ < 0.0) this.m_20334_(g.f_82479_, g.f_82480_ * -0.5, g.f_82481_);
            }
        }
        if (this.age != INFINITE_LIFETIME) ++this.age;
        // Despawns directly, with no Forge expire event to extend the lifespan, and stacks never
        // merge with nearby ones as in Minecraft.
        if (!this.m_9236_().f_46443_ && this.age >= this.lifespan) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No per-item check, so nether stars and fire-proof items still take explosion or fire
        // damage, unlike Minecraft.
        if (this.m_6673_(source)) return false;
        if (this.m_9236_().f_46443_ || this.m_213877_()) return false;
        this.m_5834_();
        this.health = (int) ((float) this.health - amount);
        if (this.health <= 0) {
            this.m_146870_();
        }
        return true;
    }

    /** playerTouch: pickup into the inventory (what does not fit stays). */
    @Override
    public void m_6123_(Player player) {
        // Fires no Forge pickup events and awards no pickup statistic, unlike Minecraft with
        // Forge.
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0) return;
        if (this.target != null && !this.target.equals(player.m_20148_())) return;
        ItemStack stack = this.item;
        int before = stack.m_41613_();
        if (player.m_150109_().m_36054_(stack)) {
            player.m_7938_(this, before);
            this.m_146870_();
        } else if (stack.m_41613_() < before) {
            player.m_7938_(this, before - stack.m_41613_());
        }
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public Component m_7755_() {
        Component custom = this.m_7770_();
        // Falls back to the stack's hover name, which includes a renamed stack's custom name;
        // Minecraft uses the item's translated name.
        return custom != null ? custom : this.item.m_41786_();
    }

    @Override
    public net.minecraft.sounds.SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Health", (short) this.health);
        tag.m_128376_("Age", (short) this.age);
        tag.m_128376_("PickupDelay", (short) this.pickupDelay);
        tag.m_128405_("Lifespan", this.lifespan);
        if (this.thrower != null) tag.m_128362_("Thrower", this.thrower);
        if (this.target != null) tag.m_128362_("Owner", this.target);
        if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.health = tag.m_128448_("Health");
        this.age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) this.pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128441_("Lifespan")) this.lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Thrower")) this.thrower = tag.m_128342_("Thrower");
        if (tag.m_128403_("Owner")) this.target = tag.m_128342_("Owner");
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.item.m_41619_()) this.m_146870_();
    }

    @Override
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() {
        return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this);
    }
}
