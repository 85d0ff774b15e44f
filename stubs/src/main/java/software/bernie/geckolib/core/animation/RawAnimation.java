// Stand-in of GeckoLib 4: RawAnimation (plain, for running the mod without the host).
package software.bernie.geckolib.core.animation;

public class RawAnimation {
}
