// Stand-in of Minecraft 1.20.1: Blocks, plain. The vanilla blocks the mod names (by SRG field) and
// a few the stand-in needs (by plain name), each registered as minecraft:<name> into BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    private interface P {
        static BlockBehaviour.Properties m_284310_() {
            return BlockBehaviour.Properties.m_284310_();
        }
    }

    /** Vanilla saplings here have no tree data, so they never grow. */
    private static final AbstractTreeGrower NO_TREE = new AbstractTreeGrower() {
        @Override
        protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
            return null;
        }
    };

    public static final Block f_50016_ = register("air", new Block(P.m_284310_().m_60910_().m_222994_().m_60996_().m_278183_()));
    public static final Block f_50069_ = register("stone", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50122_ = register("granite", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50334_ = register("andesite", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50440_ = register("grass_block", new Block(P.m_284310_().m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = register("dirt", new Block(P.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50546_ = register("coarse_dirt", new Block(P.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50599_ = register("podzol", new Block(P.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50652_ = register("cobblestone", new Block(P.m_284310_().m_60999_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50705_ = register("oak_planks", new Block(P.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50741_ = register("spruce_planks", new Block(P.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50746_ = register("oak_sapling", new SaplingBlock(NO_TREE, P.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50748_ = register("birch_sapling", new SaplingBlock(NO_TREE, P.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50752_ = register("bedrock", new Block(P.m_284310_().m_60913_(-1.0F, 3600000.0F).m_222994_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, P.m_284310_().m_60910_().m_60978_(100.0F).m_222994_().m_278788_().m_278183_().m_60955_()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, P.m_284310_().m_60910_().m_60977_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_().m_278788_().m_278183_().m_60955_()));
    /**
     * Sand and gravel are plain blocks here and never fall, unlike vanilla's falling sand and
     * gravel.
     */
    public static final Block f_49992_ = register("sand", new Block(P.m_284310_().m_60978_(0.5F).m_60918_(SoundType.SAND)));
    public static final Block f_49994_ = register("gravel", new Block(P.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    public static final Block f_49996_ = register("iron_ore", new DropExperienceBlock(P.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    public static final Block f_152468_ = register("deepslate_iron_ore", new DropExperienceBlock(P.m_284310_().m_60999_().m_60913_(4.5F, 3.0F)));
    public static final Block f_152550_ = register("deepslate", new RotatedPillarBlock(P.m_284310_().m_60999_().m_60913_(3.0F, 6.0F)));
    public static final Block f_49999_ = register("oak_log", new RotatedPillarBlock(P.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50000_ = register("spruce_log", new RotatedPillarBlock(P.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50050_ = register("oak_leaves", new LeavesBlock(P.m_284310_().m_60978_(0.2F).m_60977_().m_60918_(SoundType.f_56740_).m_60955_().m_222994_()));
    public static final Block f_50051_ = register("spruce_leaves", new LeavesBlock(P.m_284310_().m_60978_(0.2F).m_60977_().m_60918_(SoundType.f_56740_).m_60955_().m_222994_()));
    /**
     * The cobweb is a plain block that does not slow entities inside it, unlike vanilla.
     */
    public static final Block f_50033_ = register("cobweb", new Block(P.m_284310_().m_60910_().m_60999_().m_60978_(4.0F).m_60955_()));
    /**
     * Both grasses are single BushBlocks here; vanilla's tall_grass is a two-block plant with a
     * half property and grass can be bonemealed.
     */
    public static final Block f_50034_ = register("grass", new BushBlock(P.m_284310_().m_278183_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_).m_222979_(BlockBehaviour.OffsetType.XYZ).m_222994_()));
    public static final Block f_50359_ = register("tall_grass", new BushBlock(P.m_284310_().m_278183_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_).m_222994_()));
    public static final Block f_50075_ = register("iron_block", new Block(P.m_284310_().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.METAL)));
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(P.m_284310_().m_60999_().m_60913_(2.0F, 6.0F)));
    public static final Block f_50080_ = register("obsidian", new Block(P.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F)));
    /**
     * Fire here has no age property and never spreads or burns out, unlike vanilla's fire.
     */
    public static final Block f_50083_ = register("fire", new Block(P.m_284310_().m_278183_().m_60910_().m_60966_().m_60953_(s -> 15).m_222994_().m_278166_(PushReaction.DESTROY)));
    public static final Block f_50084_ = register("soul_fire", new Block(P.m_284310_().m_278183_().m_60910_().m_60966_().m_60953_(s -> 10).m_222994_().m_278166_(PushReaction.DESTROY)));
    /**
     * The spawner is a plain block with no block entity, so it never spawns anything.
     */
    public static final Block f_50085_ = register("spawner", new Block(P.m_284310_().m_60999_().m_60978_(5.0F).m_60955_().m_222994_()));
    /**
     * Chests here have no block entity, inventory, single or double type, or waterlogged property,
     * unlike vanilla.
     */
    public static final Block f_50087_ = register("chest", new HorizontalBlock(P.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50325_ = register("trapped_chest", new HorizontalBlock(P.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /**
     * The barrel is a plain block with no facing, open property or inventory.
     */
    public static final Block f_50618_ = register("barrel", new Block(P.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50092_ = register("wheat", new CropBlock(P.m_284310_().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.CROP).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50093_ = register("farmland", new FarmBlock(P.m_284310_().m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /**
     * Furnaces here have facing and lit but no block entity, so they never smelt and lit changes
     * only when set from outside.
     */
    public static final Block f_50094_ = register("furnace", new LitBlock(P.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));
    public static final Block f_50619_ = register("smoker", new LitBlock(P.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));
    public static final Block f_50620_ = register("blast_furnace", new LitBlock(P.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 13 : 0)));
    public static final Block f_50126_ = register("ice", new Block(P.m_284310_().m_60911_(0.98F).m_60977_().m_60978_(0.5F).m_60918_(SoundType.GLASS).m_60955_()));
    public static final Block f_50127_ = register("snow_block", new Block(P.m_284310_().m_60999_().m_60978_(0.2F).m_60918_(SoundType.SNOW)));
    /**
     * The cactus here has no age, does not grow, and does not damage entities.
     */
    public static final Block f_50128_ = register("cactus", new Block(P.m_284310_().m_60977_().m_60978_(0.4F).m_60918_(SoundType.WOOL).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50129_ = register("clay", new Block(P.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /**
     * The fence here is a plain block with no connection properties, so it never joins its
     * neighbours.
     */
    public static final Block f_50132_ = register("oak_fence", new Block(P.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50135_ = register("soul_sand", new Block(P.m_284310_().m_60978_(0.5F).m_60956_(0.4F).m_60918_(SoundType.SAND)));
    public static final Block f_50137_ = register("basalt", new RotatedPillarBlock(P.m_284310_().m_60999_().m_60913_(1.25F, 4.2F)));
    /**
     * This infested block never releases a silverfish when broken, unlike vanilla.
     */
    public static final Block f_50177_ = register("infested_mossy_stone_bricks", new Block(P.m_284310_().m_60913_(0.75F, 0.75F)));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(P.m_284310_().m_60999_().m_60913_(1.5F, 6.0F)));
    public static final Block f_50256_ = register("cauldron", new Block(P.m_284310_().m_60999_().m_60978_(2.0F).m_60955_()));
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(P.m_284310_().m_60999_().m_60978_(2.0F).m_60955_()));
    public static final Block f_152477_ = register("lava_cauldron", new Block(P.m_284310_().m_60999_().m_60978_(2.0F).m_60955_().m_60953_(s -> 15)));
    public static final Block f_50259_ = register("end_stone", new Block(P.m_284310_().m_60999_().m_60913_(3.0F, 9.0F)));
    public static final Block f_50331_ = register("nether_quartz_ore", new DropExperienceBlock(P.m_284310_().m_60999_().m_60913_(3.0F, 3.0F)));
    public static final Block f_50335_ = register("hay_block", new RotatedPillarBlock(P.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50449_ = register("frosted_ice", new Block(P.m_284310_().m_60911_(0.98F).m_60977_().m_60978_(0.5F).m_60918_(SoundType.GLASS).m_60955_()));
    /**
     * Magma here does not damage entities standing on it.
     */
    public static final Block f_50450_ = register("magma_block", new Block(P.m_284310_().m_60999_().m_60953_(s -> 3).m_60977_().m_60978_(0.5F)));
    public static final Block f_50622_ = register("fletching_table", new Block(P.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50625_ = register("smithing_table", new Block(P.m_284310_().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50681_ = register("lantern", new Block(P.m_284310_().m_60999_().m_60978_(3.5F).m_60918_(SoundType.LANTERN).m_60953_(s -> 15).m_60955_().m_278166_(PushReaction.DESTROY)));
    /**
     * The berry bush here has no age, grows no berries and does not hurt entities passing through.
     */
    public static final Block f_50685_ = register("sweet_berry_bush", new BushBlock(P.m_284310_().m_60977_().m_60910_().m_60918_(SoundType.f_56758_).m_278166_(PushReaction.DESTROY)));
    public static final Block f_50715_ = register("composter", new ComposterBlock(P.m_284310_().m_60978_(0.6F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50719_ = register("honey_block", new Block(P.m_284310_().m_60956_(0.4F).m_60967_(0.5F).m_60955_()));
    public static final Block f_50729_ = register("lodestone", new Block(P.m_284310_().m_60999_().m_60978_(3.5F).m_60918_(SoundType.f_56742_)));
    public static final Block f_152480_ = register("light", new LightBlock(P.m_284310_().m_278183_().m_60913_(-1.0F, 3600000.8F).m_222994_().m_60955_().m_60953_(s -> s.m_61143_(LightBlock.f_153657_))));
    public static final Block f_152499_ = register("powder_snow", new Block(P.m_284310_().m_60978_(0.25F).m_60918_(SoundType.SNOW).m_60910_().m_60988_()));
    public static final Block f_152544_ = register("moss_block", new Block(P.m_284310_().m_60978_(0.1F).m_60918_(SoundType.f_56740_)));
    public static final Block f_152598_ = register("raw_iron_block", new Block(P.m_284310_().m_60999_().m_60913_(5.0F, 6.0F)));
    public static final Block f_271197_ = register("decorated_pot", new Block(P.m_284310_().m_60913_(0.0F, 0.0F).m_60955_()));
    /**
     * Suspicious sand and gravel are plain blocks here, with no brushable block entity or hidden
     * loot.
     */
    public static final Block f_271439_ = register("suspicious_sand", new Block(P.m_284310_().m_60978_(0.25F).m_60918_(SoundType.SAND)));
    public static final Block f_276445_ = register("suspicious_gravel", new Block(P.m_284310_().m_60978_(0.25F).m_60918_(SoundType.f_56739_)));

    public static final Block STONE = f_50069_;
    public static final Block BIRCH_SAPLING = f_50748_;
    public static final Block WATER = f_49990_;
    public static final Block MOSS_BLOCK = f_152544_;

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", name), block);
        return block;
    }

    /** Furnace-like blocks: facing and lit. */
    static class LitBlock extends HorizontalDirectionalBlock {
        LitBlock(BlockBehaviour.Properties properties) {
            super(properties);
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, net.minecraft.core.Direction.NORTH)
                    .m_61124_(BlockStateProperties.f_61443_, false));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(f_54117_, BlockStateProperties.f_61443_);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
        }
    }

    /** Chests: facing only. */
    static class HorizontalBlock extends HorizontalDirectionalBlock {
        HorizontalBlock(BlockBehaviour.Properties properties) {
            super(properties);
            this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, net.minecraft.core.Direction.NORTH));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(f_54117_);
        }

        @Override
        public BlockState m_5573_(BlockPlaceContext context) {
            return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
        }
    }
}
