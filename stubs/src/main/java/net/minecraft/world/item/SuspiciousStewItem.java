// Stand-in of Minecraft 1.20.1: SuspiciousStewItem, plain.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SuspiciousStewItem extends Item {
    public static final String f_150829_ = "Effects";
    public static final String f_150831_ = "EffectDuration";
    public static final String FORGE_EFFECT_ID = "forge:effect_id";

    public SuspiciousStewItem(Item.Properties properties) {
        super(properties);
    }

    /** saveMobEffect */
    public static void m_43258_(ItemStack stack, MobEffect effect, int duration) {
        CompoundTag root = stack.m_41784_();
        ListTag list = root.m_128437_(f_150829_, 10);
        CompoundTag entry = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(effect);
        // Only the Forge string id is written, whereas vanilla with Forge also stores the numeric
        // EffectId, so stacks that carry only that number apply no effect in this stub.
        entry.m_128359_(FORGE_EFFECT_ID, id == null ? "" : id.toString());
        entry.m_128405_(f_150831_, duration);
        list.add(entry);
        root.m_128365_(f_150829_, list);
    }

    /** Applies each saved effect to the eater. */
    static void applyEffects(ItemStack stack, LivingEntity entity) {
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128425_(f_150829_, 9)) return;
        ListTag list = root.m_128437_(f_150829_, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int duration = entry.m_128441_(f_150831_) ? entry.m_128451_(f_150831_) : 160;
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_(FORGE_EFFECT_ID));
            MobEffect effect = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
            if (effect != null) entity.m_7292_(new MobEffectInstance(effect, duration));
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack rest = super.m_5922_(stack, level, entity);
        applyEffects(stack, entity);
        return entity instanceof Player p && p.m_150110_().f_35937_ ? rest : new ItemStack(Items.f_42399_);
    }
}
