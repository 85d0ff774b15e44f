// Stand-in of GeckoLib 4: RenderUtils, plain.
package software.bernie.geckolib.util;

public final class RenderUtils {
    private static final long START = System.nanoTime();

    private RenderUtils() {
    }

    /** Ticks (50 ms) since this class loaded: the clock for animatables with no game tick. */
    public static double getCurrentTick() {
        // GeckoLib counts from nanoTime's own origin, not class load.
        return (System.nanoTime() - START) / 50_000_000d;
    }
}
