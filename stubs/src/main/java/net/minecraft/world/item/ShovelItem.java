// Stand-in of Minecraft 1.20.1: ShovelItem, plain.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144283_, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) {
        return toolAction == net.minecraftforge.common.ToolActions.SHOVEL_DIG || toolAction == net.minecraftforge.common.ToolActions.SHOVEL_FLATTEN;
    }

    /** useOn: flattens only what BlockToolModificationEvent listeners decide (no dirt path here). */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43719_() == net.minecraft.core.Direction.DOWN) return InteractionResult.PASS;
        // Lit campfires are not put out either, unlike vanilla.
        return modifyClickedBlock(context, net.minecraftforge.common.ToolActions.SHOVEL_FLATTEN, s -> null, true);
    }
}
