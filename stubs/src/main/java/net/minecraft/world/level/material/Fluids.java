// Stand-in of Minecraft 1.20.1: Fluids, plain.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid("empty", false));
    public static final Fluid f_76192_ = register("flowing_water", new Fluid("flowing_water", false));
    public static final Fluid f_76193_ = register("water", new Fluid("water", true));
    public static final Fluid f_76194_ = register("flowing_lava", new Fluid("flowing_lava", false));
    public static final Fluid f_76195_ = register("lava", new Fluid("lava", true));

    public static final Fluid EMPTY = f_76191_;
    public static final Fluid WATER = f_76193_;

    static {
        Fluid.pair(f_76193_, f_76192_);
        Fluid.pair(f_76195_, f_76194_);
        // Every water or lava state gives the block's default state whatever its amount, whereas
        // vanilla sets the block level from the fluid.
        f_76193_.legacyBlock(() -> Blocks.f_49990_.m_49966_());
        f_76192_.legacyBlock(() -> Blocks.f_49990_.m_49966_());
        f_76195_.legacyBlock(() -> Blocks.f_49991_.m_49966_());
        f_76194_.legacyBlock(() -> Blocks.f_49991_.m_49966_());
    }

    private static Fluid register(String name, Fluid fluid) {
        BuiltInRegistries.FLUID.register(new ResourceLocation("minecraft", name), fluid);
        return fluid;
    }
}
