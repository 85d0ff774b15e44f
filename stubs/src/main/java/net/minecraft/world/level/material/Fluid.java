// Stand-in of Minecraft 1.20.1: Fluid, plain.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid kind; its states are a source state and flowing amounts 1..7. */
public class Fluid {
    private final String name;
    private final boolean source;
    private Fluid sourceFluid;
    private Fluid flowingFluid;
    private final FluidState[] states = new FluidState[9];
    private java.util.function.Supplier<BlockState> legacyBlock = () -> null;

    protected Fluid(String name, boolean source) {
        this.name = name;
        this.source = source;
        for (int i = 0; i <= 8; i++) states[i] = new FluidState(this, i);
    }

    static void pair(Fluid still, Fluid flowing) {
        still.sourceFluid = still;
        still.flowingFluid = flowing;
        flowing.sourceFluid = still;
        flowing.flowingFluid = flowing;
    }

    void legacyBlock(java.util.function.Supplier<BlockState> block) {
        this.legacyBlock = block;
    }

    /** defaultFluidState: a source at 8, or an empty state for EMPTY. */
    public final FluidState m_76145_() {
        return this == Fluids.f_76191_ ? states[0] : states[8];
    }

    /** the state of a flowing amount (1..8) */
    public FluidState m_75953_(int amount, boolean falling) {
        // The falling flag is ignored and the amount is clamped into 0..8, so these states carry
        // no falling property, unlike vanilla's flowing states.
        return states[Math.max(0, Math.min(8, amount))];
    }

    /** isSame */
    public boolean m_6212_(Fluid other) {
        return other == this || (sourceFluid != null && other != null && other.sourceFluid == sourceFluid);
    }

    boolean isSourceKind() {
        return source;
    }

    BlockState legacy() {
        return legacyBlock.get();
    }

    /** getFlowing */
    public Fluid m_5615_() {
        return flowingFluid == null ? this : flowingFluid;
    }

    @Override
    public String toString() {
        net.minecraft.resources.ResourceLocation id = BuiltInRegistries.FLUID.m_7981_(this);
        return id == null ? name : id.toString();
    }
}
