// Stand-in of Minecraft 1.20.1: ProjectileWeaponItem, plain.
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;

/**
 * ARROW_ONLY tests three fixed items, where vanilla tests the arrows item tag.
 */
public abstract class ProjectileWeaponItem extends Item {
    /** ARROW_ONLY */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_150930_(Items.f_42412_)
            || stack.m_150930_(Items.SPECTRAL_ARROW) || stack.m_150930_(Items.TIPPED_ARROW);
    /** ARROW_OR_FIREWORK */
    public static final Predicate<ItemStack> f_43006_ = f_43005_.or(stack -> stack.m_150930_(Items.FIREWORK_ROCKET));

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** getSupportedHeldProjectiles */
    public Predicate<ItemStack> m_6442_() {
        return this.m_6437_();
    }

    /** getAllSupportedProjectiles */
    public abstract Predicate<ItemStack> m_6437_();

    /** getHeldProjectile: the off hand first, then the main hand. */
    public static ItemStack m_43010_(LivingEntity entity, Predicate<ItemStack> test) {
        if (test.test(entity.m_21120_(InteractionHand.OFF_HAND))) return entity.m_21120_(InteractionHand.OFF_HAND);
        return test.test(entity.m_21120_(InteractionHand.MAIN_HAND)) ? entity.m_21120_(InteractionHand.MAIN_HAND) : ItemStack.f_41583_;
    }

    @Override
    public int m_6473_() {
        return 1;
    }
}
