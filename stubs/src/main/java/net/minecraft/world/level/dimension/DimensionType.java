// Stand-in of Minecraft 1.20.1: DimensionType, plain (the few settings a level reads).
package net.minecraft.world.level.dimension;

/**
 * f_223549_ is hasSkyLight (the name the mod reads). The vanilla overworld, nether and end
 * settings are below.
 */
public record DimensionType(boolean f_223549_, boolean hasCeiling, boolean ultraWarm, boolean natural,
                            int minY, int height, float ambientLight) {
    /**
     * The game registers these; it has no such constants.
     */
    public static final DimensionType OVERWORLD = new DimensionType(true, false, false, true, -64, 384, 0.0F);
    public static final DimensionType NETHER = new DimensionType(false, true, true, false, 0, 256, 0.1F);

}
