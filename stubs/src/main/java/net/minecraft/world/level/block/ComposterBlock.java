// Stand-in of Minecraft 1.20.1: ComposterBlock, plain (the compostables map and a fill level).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class ComposterBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_COMPOSTER;
    /** COMPOSTABLES: item -> chance of adding a layer. Keyed by the item (asItem of what is put). */
    public static final Map<ItemLike, Float> f_51914_ = new HashMap<>() {
        @Override
        public Float put(ItemLike key, Float value) {
            // Only put, containsKey and get map an ItemLike key to its item, so methods such as
            // remove still use the raw key; the real field is a fastutil Object2FloatMap filled
            // with asItem keys.
            return super.put(key.m_5456_(), value);
        }

        @Override
        public boolean containsKey(Object key) {
            return super.containsKey(key instanceof ItemLike il ? il.m_5456_() : key);
        }

        @Override
        public Float get(Object key) {
            return super.get(key instanceof ItemLike il ? il.m_5456_() : key);
        }
    };

    public ComposterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }
}
