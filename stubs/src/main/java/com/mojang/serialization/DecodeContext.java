// Stand-in of DataFixerUpper: DecodeContext, plain. Not a DFU class: it stands where DFU passes
// DynamicOps/RegistryOps, carrying what a decoder may need (e.g. net.minecraft.core.RegistryAccess).
package com.mojang.serialization;

import java.util.HashMap;
import java.util.Map;

public final class DecodeContext {
    public static final DecodeContext EMPTY = new DecodeContext(Map.of());

    private final Map<Class<?>, Object> values;

    private DecodeContext(Map<Class<?>, Object> values) {
        this.values = values;
    }

    public static <C> DecodeContext of(Class<C> type, C value) {
        return EMPTY.with(type, value);
    }

    public <C> DecodeContext with(Class<C> type, C value) {
        Map<Class<?>, Object> copy = new HashMap<>(values);
        copy.put(type, value);
        return new DecodeContext(copy);
    }

    /** The value stored under this type, or null. */
    public <C> C get(Class<C> type) {
        return type.cast(values.get(type));
    }
}
