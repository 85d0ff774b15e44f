// Stand-in of Minecraft 1.20.1: DiggerItem, plain.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem implements Vanishable {
    private final TagKey<Block> blocks;
    protected final float f_40980_;
    private final float attackDamageBaseline;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.f_40980_ = tier.m_6624_();
        this.attackDamageBaseline = attackDamage + tier.m_6631_();
        this.defaultModifiers = ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", (double) attackDamageBaseline, AttributeModifier.Operation.ADDITION))
                .put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", (double) attackSpeed, AttributeModifier.Operation.ADDITION))
                .build();
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) ? f_40980_ : 1.0F;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) {
            stack.m_41622_(1, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return isCorrectToolForDrops(new ItemStack(this), state);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) && TierSortingRegistry.isCorrectTierForDrops(m_43314_(), state);
    }

    /**
     * Tool modification (strip, flatten, till): posts BlockToolModificationEvent, whose final
     * state wins when a listener changed it; otherwise the vanilla rule applies. Null = no change.
     */
    protected InteractionResult modifyClickedBlock(UseOnContext context, ToolAction action, UnaryOperator<BlockState> vanilla, boolean needsAirAbove) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (needsAirAbove && !level.m_8055_(pos.m_7494_()).m_60795_()) return InteractionResult.PASS;
        BlockEvent.BlockToolModificationEvent event = new BlockEvent.BlockToolModificationEvent(state, context, action, false);
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        BlockState result = event.getFinalState();
        if (result == state) result = vanilla.apply(state);
        if (result == null || result == state) return InteractionResult.PASS;
        Player player = context.m_43723_();
        if (!level.f_46443_) {
            // No sound plays and no block-change game event is sent here, unlike Minecraft, where
            // the hoe, axe and shovel each play their use sound and send that event when they
            // change a block.
            level.m_7731_(pos, result, 11);
            if (player != null) context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
