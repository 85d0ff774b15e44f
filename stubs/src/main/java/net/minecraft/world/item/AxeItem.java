// Stand-in of Minecraft 1.20.1: AxeItem, plain.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends DiggerItem {
    /** STRIPPABLES: log to stripped log. Vanilla logs are not registered by the stand-in. */
    protected static final Map<Block, Block> f_150683_ = new HashMap<>();

    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256747_, new net.minecraft.resources.ResourceLocation("mineable/axe")), properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, net.minecraftforge.common.ToolAction toolAction) {
        // Forge's axe also reports the scrape and wax-off actions; this stub reports only dig and
        // strip.
        return toolAction == net.minecraftforge.common.ToolActions.AXE_DIG || toolAction == net.minecraftforge.common.ToolActions.AXE_STRIP;
    }

    /** useOn: strips through BlockToolModificationEvent, else through STRIPPABLES. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Vanilla's axe also scrapes copper and removes wax on use.
        return modifyClickedBlock(context, net.minecraftforge.common.ToolActions.AXE_STRIP, AxeItem::m_150690_, false);
    }

    /** getAxeStrippingState */
    public static BlockState m_150690_(BlockState state) {
        Block stripped = f_150683_.get(state.m_60734_());
        if (stripped == null) return null;
        BlockState out = stripped.m_49966_();
        if (state.m_61138_(RotatedPillarBlock.f_55923_) && out.m_61138_(RotatedPillarBlock.f_55923_)) {
            out = out.m_61124_(RotatedPillarBlock.f_55923_, state.m_61143_(RotatedPillarBlock.f_55923_));
        }
        return out;
    }
}
