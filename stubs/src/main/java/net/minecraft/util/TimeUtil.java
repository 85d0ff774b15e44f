// Stand-in of Minecraft 1.20.1: TimeUtil, plain.
package net.minecraft.util;

import net.minecraft.util.valueproviders.UniformInt;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** rangeOfSeconds(min, max): ticks, 20 per second */
    public static UniformInt m_145020_(int minSeconds, int maxSeconds) {
        return UniformInt.m_146622_(minSeconds * 20, maxSeconds * 20);
    }
}
