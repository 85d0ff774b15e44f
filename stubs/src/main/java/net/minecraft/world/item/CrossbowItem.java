// Stand-in of Minecraft 1.20.1: CrossbowItem, plain (loading and firing are not rebuilt).
package net.minecraft.world.item;

import java.util.function.Predicate;

public class CrossbowItem extends ProjectileWeaponItem implements Vanishable {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Predicate<ItemStack> m_6442_() {
        return f_43006_;
    }

    @Override
    public Predicate<ItemStack> m_6437_() {
        return f_43005_;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.CROSSBOW;
    }
}
