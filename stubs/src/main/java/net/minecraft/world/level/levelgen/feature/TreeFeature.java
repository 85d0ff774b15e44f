// Stand-in of Minecraft 1.20.1: TreeFeature, plain.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

/**
 * A plain tree: a straight trunk with a blob of leaves on top, or a cone for spruce and pine
 * foliage. As in the game, the block under the trunk becomes the dirt provider's block unless it
 * is already dirt (ground checks belong to the placement); the trunk needs free space (air,
 * leaves, replaceable plants, water). Leaves only go where the block can be replaced, and get
 * their distance to the trunk so they do not decay.
 */
public class TreeFeature extends Feature<TreeConfiguration> {
    public TreeFeature(Codec<TreeConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<TreeConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        TreeConfiguration config = context.m_159778_();
        BlockPos origin = context.m_159777_();

        BlockState ground = level.m_8055_(origin.m_7495_());
        int height = config.baseHeight + random.m_188503_(config.heightRandA + 1) + random.m_188503_(config.heightRandB + 1);
        if (origin.m_123342_() + height + 2 >= level.m_151558_()) return false;
        for (int y = 0; y < height; y++) {
            if (!free(level, origin.m_6630_(y))) return false;
        }

        if (config.dirt != null && !ground.m_204336_(BlockTags.f_144274_)) level.m_7731_(origin.m_7495_(), config.dirt, 19);
        // The trunk is always one straight column; the game's trunk placer sets its shape.
        for (int y = 0; y < height; y++) level.m_7731_(origin.m_6630_(y), config.trunk, 19);

        BlockPos top = origin.m_6630_(height - 1);
        int radius = Math.max(0, config.foliageRadius.sample(random));
        int offset = config.foliageOffset.sample(random);
        int foliageHeight = Math.max(1, config.foliageHeight.sample(random));
        boolean cone = config.foliageKind.contains("spruce") || config.foliageKind.contains("pine")
                || config.foliageKind.contains("mega_pine");
        // One cone stands for three placers the game shapes differently.
        if (cone) {
            // From a point above the trunk down to the widest layer: radius 0, 1, 2, ..., capped.
            int layers = Math.min(height - 1, Math.max(foliageHeight, radius + 2));
            for (int i = 0; i < layers; i++) {
                int r = Math.min(radius, (i + 1) / 2);
                leafLayer(level, random, config, top.m_6630_(1 + offset - i), origin, r, false);
            }
        } else {
            // As the game's blob placer: layers from offset down to offset - height, around the
            // block above the trunk, radius - 1 - layer / 2 wide; the top layer has no corners.
            BlockPos attachment = top.m_7494_();
            for (int i = offset; i >= offset - foliageHeight; i--) {
                int r = Math.max(radius - 1 - i / 2, 0);
                leafLayer(level, random, config, attachment.m_6630_(i), origin, r, i != offset);
            }
        }
        return true;
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Leaves count by tag and by kind: mods' leaves join minecraft:leaves through data.
        return state.m_60795_() || state.m_247087_() || state.m_204336_(BlockTags.f_13035_)
                || state.m_60734_() instanceof LeavesBlock || !state.m_60819_().m_76178_();
    }

    private static void leafLayer(WorldGenLevel level, RandomSource random, TreeConfiguration config, BlockPos centre,
                                  BlockPos trunkBase, int radius, boolean roundCorners) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius && radius > 0;
                if (corner && (!roundCorners || random.m_188503_(2) == 0)) continue;
                BlockPos pos = centre.m_7918_(dx, 0, dz);
                BlockState here = level.m_8055_(pos);
                if (!here.m_60795_() && !here.m_247087_()) continue;
                BlockState leaves = config.foliage;
                if (leaves.m_61138_(LeavesBlock.f_54418_)) {
                    // Distance is dx + dz from the layer's centre, 1 to 7; the game spreads it out
                    // from the logs after placing.
                    int distance = Math.max(1, Math.min(7, Math.abs(dx) + Math.abs(dz)));
                    leaves = leaves.m_61124_(LeavesBlock.f_54418_, distance);
                }
                level.m_7731_(pos, leaves, 19);
            }
        }
    }
}
