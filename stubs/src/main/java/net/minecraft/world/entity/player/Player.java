// Stand-in of Minecraft 1.20.1: Player, plain.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

/**
 * A player: inventory (hands and armour are its slots), abilities, item cooldowns, food, experience,
 * attack strength, and the PlayerTickEvent START/END around each tick. Nothing is drawn or sent.
 */
public abstract class Player extends LivingEntity {
    public static final EntityDimensions STANDING_DIMENSIONS = EntityDimensions.m_20395_(0.6F, 1.8F);

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected FoodData f_36097_ = new FoodData();
    private final GameProfile gameProfile;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** Chat and action-bar messages sent to this player (m_5661_), newest last. */
    public final List<Component> messages = new ArrayList<>();

    /** containerMenu */
    public AbstractContainerMenu f_36096_;
    /** experienceLevel, totalExperience, experienceProgress */
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    /** attackStrengthTicker */
    protected int f_36093_;

    /**
     * containerMenu stays null here. Vanilla builds the inventory menu and starts containerMenu at
     * it.
     */
    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.m_20084_(profile.getId());
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    private static AttributeSupplier playerAttributes;

    @Override
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        if (playerAttributes == null) playerAttributes = m_36340_().m_22265_();
        return playerAttributes;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        // No luck attribute is added, unlike vanilla.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1F)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get())
                .m_22266_(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get());
    }

    // ------------------------------------------------------------------ identity and state

    /** getGameProfile */
    public GameProfile m_36316_() {
        return this.gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(this.gameProfile.getName());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return this.inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return this.abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return this.cooldowns;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return this.f_36097_;
    }

    /** isCreative */
    public boolean m_7500_() {
        return this.abilities.f_35937_;
    }

    @Override
    public boolean m_5833_() {
        return false;
    }

    /** onUpdateAbilities: nothing to send in one process. */
    public void m_6885_() {
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        this.messages.add(message);
    }

    /** awardStat */
    public void m_36246_(Stat<?> stat) {
        this.m_36222_(stat, 1);
    }

    /** awardStat(stat, amount) */
    public void m_36222_(Stat<?> stat, int amount) {
        this.stats.merge(stat, amount, Integer::sum);
    }

    /** take (pickup animation) */
    public void m_7938_(Entity entity, int count) {
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // ------------------------------------------------------------------ ticking

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (this.m_5833_()) this.m_6853_(false);
        if (this.abilities.f_35935_ && !this.abilities.f_35936_) this.abilities.f_35935_ = false;
        super.m_8119_();
        ++this.f_36093_;
        this.cooldowns.m_41518_();
        if (!this.m_9236_().f_46443_) this.f_36097_.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_8107_() {
        this.inventory.m_36068_();
        super.m_8107_();
        if (this.m_6084_() && !this.m_5833_()) {
            AABB box = this.m_20191_().m_82377_(1.0, 0.5, 1.0);
            for (Entity e : this.m_9236_().m_6249_(this, box, e -> !e.m_213877_())) {
                e.m_6123_(this);
            }
        }
    }

    @Override
    protected boolean movesByPhysics() {
        return !this.m_9236_().f_46443_;
    }

    @Override
    protected boolean m_6107_() {
        return this.m_21224_();
    }

    @Override
    public void m_7023_(Vec3 input) {
        if (this.abilities.f_35935_) {
            this.m_19920_(this.abilities.m_35942_(), input);
            this.m_6478_(net.minecraft.world.entity.MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82542_(0.91, 0.6, 0.91));
            this.m_183634_();
            return;
        }
        super.m_7023_(input);
    }

    @Override
    public float m_6113_() {
        return (float) this.attributeValue(Attributes.f_22279_);
    }

    // ------------------------------------------------------------------ equipment

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return this.inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return this.inventory.f_35976_[0];
        return this.inventory.f_35975_[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // No onEquipItem call is made, so there are no equip sounds or game events, unlike
        // vanilla.
        if (slot == EquipmentSlot.MAINHAND) {
            this.inventory.m_6836_(this.inventory.f_35977_, stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            this.inventory.f_35976_[0] = stack;
        } else {
            this.inventory.f_35975_[slot.m_20749_()] = stack;
        }
    }

    /** addItem */
    public boolean m_36356_(ItemStack stack) {
        return this.inventory.m_36054_(stack);
    }

    /** drop(stack, includeThrowerName) */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return this.m_7197_(stack, false, includeThrowerName);
    }

    /** drop(stack, dropAround, includeThrowerName): thrown from the eyes along the look. */
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        double y = this.m_20188_() - 0.3;
        ItemEntity drop = new ItemEntity(this.m_9236_(), this.m_20185_(), y, this.m_20189_(), stack);
        drop.m_32010_(40);
        if (includeThrowerName) drop.m_32052_(this.m_20148_());
        if (dropAround) {
            float f = this.f_19796_.m_188501_() * 0.5F;
            float a = this.f_19796_.m_188501_() * ((float) Math.PI * 2.0F);
            drop.m_20334_(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            // The forward throw has no random spread, unlike vanilla.
            Vec3 look = this.m_20154_();
            drop.m_20256_(look.m_82490_(0.3).m_82520_(0.0, 0.1, 0.0));
        }
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7967_(drop);
        return drop;
    }

    /** getProjectile: held ammo first, then the inventory; creative players get an arrow. */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem bow)) return ItemStack.f_41583_;
        Predicate<ItemStack> held = bow.m_6442_();
        ItemStack inHand = ProjectileWeaponItem.m_43010_(this, held);
        if (!inHand.m_41619_()) return inHand;
        Predicate<ItemStack> all = bow.m_6437_();
        for (int i = 0; i < this.inventory.m_6643_(); ++i) {
            ItemStack stack = this.inventory.m_8020_(i);
            if (all.test(stack)) return stack;
        }
        return this.abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    // ------------------------------------------------------------------ combat

    /** getCurrentItemAttackStrengthDelay */
    public float m_36333_() {
        double speed = this.attributeValue(Attributes.f_22283_);
        // A zero or negative speed falls back to 4 here. Vanilla divides by the attribute value as
        // it stands.
        if (speed <= 0.0) speed = 4.0;
        return (float) (1.0 / speed * 20.0);
    }

    /** getAttackStrengthScale */
    public float m_36403_(float adjust) {
        return Math.max(0.0F, Math.min(1.0F, ((float) this.f_36093_ + adjust) / this.m_36333_()));
    }

    /** resetAttackStrengthTicker */
    public void m_36334_() {
        this.f_36093_ = 0;
    }

    /** attack: AttackEntityEvent, then damage scaled by attack strength. */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_() || target.m_7313_(this)) return;
        float damage = (float) this.attributeValue(Attributes.f_22281_);
        float bonus = target instanceof LivingEntity living
                ? EnchantmentHelper.m_44833_(this.m_21205_(), living.m_6336_()) : 0.0F;
        float strength = this.m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        bonus *= strength;
        this.m_36334_();
        if (damage <= 0.0F && bonus <= 0.0F) return;
        // There are no critical hits, sweep attacks, fire aspect or enchantment knockback here,
        // unlike vanilla.
        boolean strong = strength > 0.9F;
        float knockback = (float) this.attributeValue(Attributes.f_22282_) + (this.m_20142_() && strong ? 1.0F : 0.0F);
        if (target.m_6469_(this.m_269291_().m_269075_(this), damage + bonus)) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float yaw = this.m_146908_() * ((float) Math.PI / 180.0F);
                living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                this.m_20256_(this.m_20184_().m_82542_(0.6, 1.0, 0.6));
                this.m_6858_(false);
            }
            this.m_21335_(target);
            ItemStack main = this.m_21205_();
            if (!main.m_41619_() && target instanceof LivingEntity living) {
                main.m_41720_().m_7579_(main, living, this);
            }
            this.m_36399_(0.1F);
        }
    }

    /** interactOn: EntityInteract, then the entity's own interact, then the held item's. */
    public net.minecraft.world.InteractionResult m_36157_(Entity target, net.minecraft.world.InteractionHand hand) {
        if (this.m_5833_()) return net.minecraft.world.InteractionResult.PASS;
        net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract event =
                new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        net.minecraft.world.InteractionResult result = target.m_6096_(this, hand);
        if (result.m_19077_()) return result;
        ItemStack stack = this.m_21120_(hand);
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            result = stack.m_41647_(this, living, hand);
            if (result.m_19077_()) {
                // A creative player's stack is not restored to its count around the interaction,
                // so creative use can consume items, unlike vanilla.
                if (stack.m_41619_() && !this.m_7500_()) this.m_21008_(hand, ItemStack.f_41583_);
                return result;
            }
        }
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** eat: the food's nutrition and saturation go to the food data first. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack food) {
        net.minecraft.world.food.FoodProperties properties = food.getFoodProperties(this);
        if (properties != null) this.f_36097_.m_38707_(properties.m_38744_(), properties.m_38745_());
        // No eat stat, burp sound or criteria trigger happens here, unlike vanilla.
        return super.m_5584_(level, food);
    }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!this.abilities.f_35934_ && !this.m_9236_().f_46443_) {
            this.f_36097_.m_38703_(exhaustion);
        }
    }

    /** canEat */
    public boolean m_36391_(boolean ignoreHunger) {
        return this.abilities.f_35934_ || ignoreHunger || this.f_36097_.m_38721_();
    }

    /** hasCorrectToolForDrops */
    public boolean m_36298_(BlockState state) {
        // Forge's harvest-check event is not posted here.
        return !state.m_60834_() || this.inventory.m_36056_().m_41735_(state);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) return true;
        // The game rules that turn off drowning, fall, fire or freeze damage are not consulted
        // here, unlike vanilla.
        return this.abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        if (this.m_21224_()) return false;
        // Damage is not scaled by difficulty here. Vanilla changes mob damage to players by
        // difficulty, down to zero on peaceful.
        return amount == 0.0F ? false : super.m_6469_(source, amount);
    }

    @Override
    protected void m_6472_(DamageSource source, float damage) {
        this.inventory.m_150072_(damage);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (this.f_20890_) {
            this.m_20095_();
        }
    }

    @Override
    protected void m_5907_() {
        // The keepInventory rule and curse of vanishing are ignored, so everything drops, unlike
        // vanilla.
        this.inventory.m_36071_();
    }

    @Override
    public int m_213860_() {
        // keepInventory and spectator mode are ignored here. Vanilla gives 0 in those cases.
        return Math.min(this.f_36078_ * 7, 100);
    }

    @Override
    protected boolean m_6124_() {
        return true;
    }

    // ------------------------------------------------------------------ experience

    /** giveExperiencePoints */
    public void m_6756_(int amount) {
        // No Forge XP change event fires and no score increase happens here, unlike vanilla.
        this.f_36080_ += (float) amount / (float) this.m_36323_();
        this.f_36079_ = Math.max(0, Math.min(this.f_36079_ + amount, Integer.MAX_VALUE));
        while (this.f_36080_ < 0.0F) {
            float f = this.f_36080_ * (float) this.m_36323_();
            if (this.f_36078_ > 0) {
                this.m_6749_(-1);
                this.f_36080_ = 1.0F + f / (float) this.m_36323_();
            } else {
                this.m_6749_(-1);
                this.f_36080_ = 0.0F;
            }
        }
        while (this.f_36080_ >= 1.0F) {
            this.f_36080_ = (this.f_36080_ - 1.0F) * (float) this.m_36323_();
            this.m_6749_(1);
            this.f_36080_ /= (float) this.m_36323_();
        }
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        // No Forge level-change event fires and no level-up sound plays here.
        this.f_36078_ += levels;
        if (this.f_36078_ < 0) {
            this.f_36078_ = 0;
            this.f_36080_ = 0.0F;
            this.f_36079_ = 0;
        }
    }

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        if (this.f_36078_ >= 30) return 112 + (this.f_36078_ - 30) * 9;
        return this.f_36078_ >= 15 ? 37 + (this.f_36078_ - 15) * 5 : 7 + this.f_36078_ * 2;
    }

    // ------------------------------------------------------------------ size

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        if (pose == Pose.CROUCHING) return EntityDimensions.m_20395_(0.6F, 1.5F);
        if (pose == Pose.SWIMMING || pose == Pose.FALL_FLYING || pose == Pose.SPIN_ATTACK) return EntityDimensions.m_20395_(0.6F, 0.6F);
        // The dying pose falls through to standing size here. Vanilla uses a fixed 0.2 by 0.2.
        if (pose == Pose.SLEEPING) return EntityDimensions.m_20398_(0.2F, 0.2F);
        return STANDING_DIMENSIONS;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }

    @Override
    public boolean m_6094_() {
        return !this.abilities.f_35935_ && super.m_6094_();
    }

    @Override
    protected void m_6677_(DamageSource source) {
        SoundEvent sound = this.m_7975_(source);
        if (sound != null) this.m_5496_(sound, this.m_6121_(), this.m_6100_());
    }

    // ------------------------------------------------------------------ saving

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Food data, score and ender chest items are not saved or loaded here, unlike vanilla.
        tag.m_128365_("Inventory", this.inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", this.inventory.f_35977_);
        tag.m_128350_("XpP", this.f_36080_);
        tag.m_128405_("XpLevel", this.f_36078_);
        tag.m_128405_("XpTotal", this.f_36079_);
        this.abilities.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.inventory.m_36035_(tag.m_128437_("Inventory", 10));
        this.inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.f_36080_ = tag.m_128457_("XpP");
        this.f_36078_ = tag.m_128451_("XpLevel");
        this.f_36079_ = tag.m_128451_("XpTotal");
        this.abilities.m_35950_(tag);
    }
}
