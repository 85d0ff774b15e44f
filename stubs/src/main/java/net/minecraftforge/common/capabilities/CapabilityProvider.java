// Stand-in of Forge 47: CapabilityProvider, plain: a base with no attached capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this(baseClass, false);
    }

    protected CapabilityProvider(Class<B> baseClass, boolean isLazy) {
        this.baseClass = baseClass;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Always empty, unlike Forge, which answers with capabilities attached through
        // AttachCapabilitiesEvent.
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        this.valid = false;
    }

    protected Class<B> baseClass() {
        return baseClass;
    }
}
