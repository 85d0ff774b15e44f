// Stand-in of Minecraft 1.20.1: PotionUtils, plain. The potion sits in the stack's "Potion" tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class PotionUtils {
    public static final String f_151257_ = "Potion";

    /** getMobEffects */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        // Only the potion's own effects are returned, whereas vanilla also appends the stack's
        // CustomPotionEffects list, which this stub ignores.
        return new ArrayList<>(m_43579_(stack).m_43488_());
    }

    /** getPotion(stack) */
    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    /** getPotion(tag) */
    public static Potion m_43577_(@Nullable CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_(f_151257_));
    }

    /** setPotion */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation key = BuiltInRegistries.POTION.m_7981_(potion);
        if (potion == Potions.f_43598_ || key == null) {
            stack.m_41749_(f_151257_);
        } else {
            stack.m_41784_().m_128359_(f_151257_, key.toString());
        }
        return stack;
    }
}
