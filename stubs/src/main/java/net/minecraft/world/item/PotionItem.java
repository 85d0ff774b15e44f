// Stand-in of Minecraft 1.20.1: PotionItem, plain: drinking applies the potion's effects.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_7968_() {
        return PotionUtils.m_43549_(super.m_7968_(), net.minecraft.world.item.alchemy.Potions.f_43599_);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        Player player = entity instanceof Player p ? p : null;
        if (!level.f_46443_) {
            for (MobEffectInstance e : PotionUtils.m_43547_(stack)) {
                if (e.m_19544_() == net.minecraft.world.effect.MobEffects.f_19601_) {
                    // Healing gives 4 << amplifier and harming gives 6 << amplifier (amplifier 1
                    // gives 8 and 12) to every entity alike, whereas vanilla's instant effects
                    // swap healing and harming for undead entities.
                    entity.m_5634_((float) Math.max(4 << e.m_19564_(), 0));
                } else if (e.m_19544_() == net.minecraft.world.effect.MobEffects.f_19602_) {
                    entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << e.m_19564_()));
                } else {
                    entity.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_()));
                }
            }
        }
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
            if (player != null) player.m_150109_().m_36054_(new ItemStack(Items.f_42590_));
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return PotionUtils.m_43579_(stack).m_43492_(this.m_5524_() + ".effect.");
    }
}
