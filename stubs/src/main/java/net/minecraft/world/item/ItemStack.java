// Stand-in of Minecraft 1.20.1: ItemStack (with the Forge 47 extensions the mod calls), plain.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    public static final String TAG_ENCH = "Enchantments";
    public static final String TAG_DISPLAY = "display";
    public static final String TAG_DISPLAY_NAME = "Name";
    public static final String TAG_DAMAGE = "Damage";

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;
    private int popTime;
    @Nullable
    private Component customName;
    @Nullable
    private String customNameText;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    public ItemStack(@Nullable ItemLike item, int count, @Nullable CompoundTag tag) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        this.tag = tag;
    }

    /* --------------------------------------------------------------- basics -- */

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(TagKey) */
    public boolean m_204117_(TagKey<Item> tagKey) {
        return !m_41619_() && ItemTagIndex.contains(tagKey, m_41720_());
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this == f_41583_) return;
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(this.count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    /** split: takes up to amount off this stack. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack out = this.m_255036_(n);
        this.m_41774_(n);
        return out;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.popTime = popTime;
        copy.customName = customName;
        copy.customNameText = customNameText;
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize(this);
    }

    /** isStackable */
    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || !m_41768_());
    }

    /* ----------------------------------------------------------- comparing -- */

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return java.util.Objects.equals(a.tag, b.tag);
    }

    /** matches: same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    /* ------------------------------------------------------------------ NBT -- */

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) m_41751_(new CompoundTag());
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        if (this == f_41583_) return;
        this.tag = tag;
    }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
        CompoundTag child = new CompoundTag();
        m_41700_(key, child);
        return child;
    }

    /** getTagElement */
    @Nullable
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** addTagElement */
    public void m_41700_(String key, net.minecraft.nbt.Tag value) {
        m_41784_().m_128365_(key, value);
    }

    /** removeTagKey */
    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    /** save: {id, Count, tag} */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = Items.keyOf(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads what save wrote; unknown ids give EMPTY. */
    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : Items.byId(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /** Forge: serializeNBT */
    public CompoundTag serializeNBT() {
        return m_41739_(new CompoundTag());
    }

    /* ------------------------------------------------------------- damage -- */

    /** isDamageableItem */
    public boolean m_41763_() {
        if (m_41619_() || m_41720_().getMaxDamage(this) <= 0) return false;
        return tag == null || !tag.m_128471_("Unbreakable");
    }

    /** isDamaged */
    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return m_41720_().getDamage(this);
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41720_().setDamage(this, damage);
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    int rawDamage() {
        return tag == null ? 0 : tag.m_128451_(TAG_DAMAGE);
    }

    void setRawDamage(int damage) {
        m_41784_().m_128405_(TAG_DAMAGE, damage);
    }

    /** hurt: returns true when the stack breaks. Unbreaking may skip each point. */
    public boolean m_220157_(int amount, RandomSource random, @Nullable Player player) {
        if (!m_41763_()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int kept = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                // Every item gets the plain Unbreaking roll, in which a point is skipped when
                // nextInt(level + 1) is above zero; Minecraft first makes armor keep the point 60%
                // of the time. The player argument is unused, so no durability-changed criterion
                // fires.
                if (random.m_188503_(unbreaking + 1) > 0) kept++;
            }
            amount -= kept;
            if (amount <= 0) return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** hurtAndBreak: only when max damage > 0, on the server, and not for creative players. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        if (!m_41763_()) return;
        if (m_220157_(amount, entity.m_217043_(), entity instanceof Player p ? p : null)) {
            // Minecraft also awards a player the item-broken stat here, and Forge first passes the
            // amount through the item's damageItem hook; this stub does neither.
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /* --------------------------------------------------------- names, foil -- */

    /** getHoverName */
    public Component m_41786_() {
        CompoundTag display = m_41737_(TAG_DISPLAY);
        if (display != null && display.m_128425_(TAG_DISPLAY_NAME, 8)) {
            // The Component itself is kept beside the tag; after a reload only its text remains.
            if (customName != null && display.m_128461_(TAG_DISPLAY_NAME).equals(customNameText)) return customName;
            return Component.m_237113_(display.m_128461_(TAG_DISPLAY_NAME));
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41698_(TAG_DISPLAY);
        if (name != null) {
            customName = name;
            // The tag stores String.valueOf(name) rather than the JSON text Minecraft writes, so
            // once the kept Component is lost, for example after a save and reload, the name comes
            // back as that string shown literally.
            customNameText = String.valueOf(name);
            display.m_128359_(TAG_DISPLAY_NAME, customNameText);
        } else {
            customName = null;
            customNameText = null;
            display.m_128473_(TAG_DISPLAY_NAME);
        }
        return this;
    }

    /** hasFoil */
    public boolean m_41790_() {
        return m_41720_().m_5812_(this);
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && tag.m_128425_(TAG_ENCH, 9) && !tag.m_128437_(TAG_ENCH, 10).isEmpty();
    }

    /** getEnchantmentTags */
    public ListTag m_41785_() {
        return tag != null ? tag.m_128437_(TAG_ENCH, 10) : new ListTag();
    }

    /** getTooltipLines: name, the item's lines, then ItemTooltipEvent. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the name, the item's own lines and the event make up the list; Minecraft also
        // colours the name by rarity and adds enchantment, attribute, unbreakable and
        // advanced-mode lines before the event is posted.
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    /* -------------------------------------------------------------- use chain -- */

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** getUseDuration */
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    /** mineBlock */
    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) {
        m_41720_().m_6813_(this, level, state, pos, player);
    }

    /** isCorrectToolForDrops */
    public boolean m_41735_(BlockState state) {
        return m_41720_().isCorrectToolForDrops(this, state);
    }

    /** interactLivingEntity */
    public InteractionResult m_41647_(Player player, LivingEntity target, InteractionHand hand) {
        return m_41720_().m_6880_(this, player, target, hand);
    }

    /** getAttributeModifiers, with any stored AttributeModifiers replaced by the item's. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // Any AttributeModifiers list stored in the tag is ignored and no
        // ItemAttributeModifierEvent is posted; Forge's Minecraft uses the stored list in place of
        // the item's defaults when it exists and then lets that event change the result.
        return m_41720_().getAttributeModifiers(slot, this);
    }

    /* -------------------------------------------------------------- Forge -- */

    @Nullable
    public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
        return m_41720_().getFoodProperties(this, entity);
    }

    @Nullable
    public EquipmentSlot getEquipmentSlot() {
        return m_41720_().getEquipmentSlot(this);
    }

    public boolean canPerformAction(net.minecraftforge.common.ToolAction action) {
        return m_41720_().canPerformAction(this, action);
    }

    public int getBurnTime(@Nullable net.minecraft.world.item.crafting.RecipeType<?> type) {
        return m_41720_().getBurnTime(this, type);
    }

    public ItemStack getCraftingRemainingItem() {
        return m_41720_().getCraftingRemainingItem(this);
    }

    public boolean hasCraftingRemainingItem() {
        return m_41720_().hasCraftingRemainingItem(this);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
