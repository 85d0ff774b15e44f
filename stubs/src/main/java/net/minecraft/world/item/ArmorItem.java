// Stand-in of Minecraft 1.20.1: ArmorItem, plain.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item implements Vanishable {
    /** ARMOR_MODIFIER_UUID_PER_TYPE */
    private static final Map<Type, UUID> f_265987_ = new EnumMap<>(Map.of(
            Type.BOOTS, UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            Type.LEGGINGS, UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            Type.CHESTPLATE, UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            Type.HELMET, UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")));

    protected final Type f_265916_;
    private final int defense;
    private final float toughness;
    protected final float f_40377_;
    protected final ArmorMaterial f_40378_;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Unlike vanilla, this constructor registers no dispenser behaviour for the item.
     */
    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40378_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.f_40377_ = material.m_6649_();
        UUID uuid = f_265987_.get(type);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(uuid, "Armor modifier", (double) defense, AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22285_, new AttributeModifier(uuid, "Armor toughness", (double) toughness, AttributeModifier.Operation.ADDITION));
        if (f_40377_ > 0.0F) {
            b.put(Attributes.f_22278_, new AttributeModifier(uuid, "Armor knockback resistance", (double) f_40377_, AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = b.build();
    }

    /** getType */
    public Type m_266204_() {
        return f_265916_;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() {
        return f_265916_.m_266308_();
    }

    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return m_40402_();
    }

    @Override
    public int m_6473_() {
        return f_40378_.m_6646_();
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return f_40378_.m_6230_().test(repair) || super.m_6832_(stack, repair);
    }

    /** use: swaps with what is worn in the slot. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        // Unlike vanilla, a worn item with the curse of binding does not block the swap, and no
        // item-used statistic is awarded.
        if (worn.m_41619_() || !ItemStack.m_41728_(worn, held)) {
            player.m_8061_(slot, held.m_41777_());
            ItemStack back = worn.m_41619_() ? ItemStack.f_41583_ : worn.m_41777_();
            // Vanilla has no creative case and hands back the worn item, or an emptied stack when
            // nothing was worn; this stub keeps the held stack for creative players on the server
            // side.
            if (!level.f_46443_ && player.m_150110_().f_35937_) {
                return InteractionResultHolder.m_19092_(held, level.f_46443_);
            }
            return InteractionResultHolder.m_19092_(back, level.f_46443_);
        }
        return InteractionResultHolder.m_19100_(held);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == f_265916_.m_266308_() ? defaultModifiers : super.m_7167_(slot);
    }

    public static enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
