// Stand-in of GeckoLib 4: AnimationState (plain, for running the mod without the host).
package software.bernie.geckolib.core.animation;

public class AnimationState<T> {
}
