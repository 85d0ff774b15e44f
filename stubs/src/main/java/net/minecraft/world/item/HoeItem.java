// Stand-in of Minecraft 1.20.1: HoeItem, plain.
package net.minecraft.world.item;


import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super((float) attackDamage, attackSpeed, tier, net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256747_, new net.minecraft.resources.ResourceLocation("mineable/hoe")), properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) {
        return toolAction == net.minecraftforge.common.ToolActions.HOE_DIG || toolAction == net.minecraftforge.common.ToolActions.HOE_TILL;
    }

    /** useOn: tills dirt and grass into farmland (coarse dirt into dirt) with air above. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43719_() == net.minecraft.core.Direction.DOWN) return InteractionResult.PASS;
        // Every conversion here needs air above; Minecraft tills rooted dirt into dirt and drops
        // hanging roots without that check.
        return modifyClickedBlock(context, net.minecraftforge.common.ToolActions.HOE_TILL, HoeItem::tilled, true);
    }

    private static BlockState tilled(BlockState state) {
        if (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)) return Blocks.f_50093_.m_49966_();
        if (state.m_60713_(Blocks.f_50546_)) return Blocks.f_50493_.m_49966_();
        return null;
    }
}
