// Stand-in of Minecraft 1.20.1: FluidState, plain.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /** getType */
    public Fluid m_76152_() {
        return type;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    /** isSource */
    public boolean m_76170_() {
        return !m_76178_() && type.isSourceKind() && amount == 8;
    }

    /** getAmount */
    public int m_76186_() {
        return m_76178_() ? 0 : amount;
    }

    /** getHeight-like: amount / 9 */
    public float m_76182_() {
        return m_76186_() / 9.0F;
    }

    /** getHeight(level, pos): full when the same fluid lies above, else its own height. */
    public float m_76155_(net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) {
        if (m_76178_()) return 0.0F;
        return type.m_6212_(level.m_6425_(pos.m_7494_()).m_76152_()) ? 1.0F : m_76182_();
    }

    /** is(TagKey) */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return inTag(type, tag);
    }

    /** createLegacyBlock */
    public BlockState m_76188_() {
        BlockState s = type.legacy();
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    // The vanilla fluid tags (minecraft:water, minecraft:lava) are two entries each; they are
    // answered here as well as from any tag data loaded into the fluid registry.
    static boolean inTag(Fluid fluid, TagKey<Fluid> tag) {
        ResourceLocation id = tag.f_203868_();
        if ("minecraft".equals(id.m_135827_())) {
            if ("water".equals(id.m_135815_()) && (fluid == Fluids.f_76193_ || fluid == Fluids.f_76192_)) return true;
            if ("lava".equals(id.m_135815_()) && (fluid == Fluids.f_76195_ || fluid == Fluids.f_76194_)) return true;
        }
        return BuiltInRegistries.FLUID.isInTag(tag, fluid);
    }

    @Override
    public String toString() {
        return "FluidState{" + type + (m_76178_() ? "" : ", amount=" + amount) + "}";
    }
}
