// Stand-in of Minecraft 1.20.1: LevelReader (with BlockAndTintGetter's light and sky queries), plain.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();

    /** dimensionType */
    DimensionType m_6042_();

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getHeight(type, x, z): the y just above the top block the heightmap type counts. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getSkyDarken: 0 at noon .. 11 at night. */
    int m_7445_();

    /** getBrightness(layer, pos) */
    int m_45517_(LightLayer layer, BlockPos pos);

    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), this.m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** getRawBrightness(pos, skyDarken) */
    default int m_45524_(BlockPos pos, int darken) {
        int sky = this.m_45517_(LightLayer.SKY, pos) - darken;
        int block = this.m_45517_(LightLayer.BLOCK, pos);
        return Math.max(block, sky);
    }

    /** getMaxLocalRawBrightness(pos) */
    default int m_46803_(BlockPos pos) {
        return this.m_46849_(pos, this.m_7445_());
    }

    /** getMaxLocalRawBrightness(pos, darken) */
    default int m_46849_(BlockPos pos, int darken) {
        return this.m_45524_(pos, darken);
    }

    /** canSeeSky: nothing that blocks light stands above. */
    default boolean m_45527_(BlockPos pos) {
        return this.m_45517_(LightLayer.SKY, pos) >= this.m_7469_();
    }

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return this.m_8055_(pos).m_60795_();
    }

    /** getSeaLevel */
    default int m_5736_() {
        // Fixed here, while a Minecraft server level takes its sea level from the chunk generator.
        return 63;
    }

    /** isLoaded */
    default boolean m_46749_(BlockPos pos) {
        // Only the build height is checked here, while Minecraft also needs the chunk to be
        // loaded.
        return !this.m_151570_(pos);
    }

    /** Forge: isAreaLoaded */
    default boolean isAreaLoaded(BlockPos center, int range) {
        return true;
    }

    /**
     * noCollision(entity, box): no block with a collision shape overlaps the box. Each such
     * block counts as a full cube; entities do not block.
     */
    default boolean m_45756_(@Nullable Entity entity, AABB box) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.ceil(box.f_82291_) - 1;
        int y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.ceil(box.f_82292_) - 1;
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.ceil(box.f_82293_) - 1;
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!this.m_8055_(p).m_60812_(this, p).m_83281_()) return false;
                }
            }
        }
        return true;
    }

    /** noCollision(box) */
    default boolean m_45772_(AABB box) {
        return this.m_45756_(null, box);
    }
}
