// Stand-in of Minecraft 1.20.1: TridentItem, plain (throwing is not rebuilt).
package net.minecraft.world.item;

public class TridentItem extends Item implements Vanishable {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public int m_6473_() {
        return 1;
    }
}
