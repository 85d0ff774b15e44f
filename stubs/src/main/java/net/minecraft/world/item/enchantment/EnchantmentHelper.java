// Stand-in of Minecraft 1.20.1: EnchantmentHelper, plain. Enchantments live in the stack's
// "Enchantments" list as {id, lvl}, as in vanilla.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class EnchantmentHelper {
    /** getEnchantmentId(Enchantment) */
    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment);
    }

    /** getEnchantmentId(tag) */
    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    /** getEnchantmentLevel(tag) */
    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation want = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            if (id != null && id.equals(want)) return m_182438_(entry);
        }
        return 0;
    }

    /** getEnchantments */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        // Vanilla reads an enchanted book's stored enchantments instead; this stub reads the same
        // list for every stack.
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment e = id == null ? null : BuiltInRegistries.ENCHANTMENT.m_7745_(id);
            if (e != null) out.put(e, m_182438_(entry));
        }
        return out;
    }

    /** getDamageBonus */
    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0.0F;
        // Duplicate ids collapse in the map, so they count once at the later level; vanilla walks
        // the list and adds each entry.
        for (Map.Entry<Enchantment, Integer> e : m_44831_(stack).entrySet()) {
            bonus += e.getKey().m_7335_(e.getValue(), type);
        }
        return bonus;
    }
}
