// Stand-in of Minecraft 1.20.1: PickaxeItem, plain.
package net.minecraft.world.item;


public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super((float) attackDamage, attackSpeed, tier, net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256747_, new net.minecraft.resources.ResourceLocation("mineable/pickaxe")), properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) {
        return toolAction == net.minecraftforge.common.ToolActions.PICKAXE_DIG;
    }
}
