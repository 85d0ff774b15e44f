// Stand-in of GeckoLib 4: AnimationController (plain, for running the mod without the host).
package software.bernie.geckolib.core.animation;

public class AnimationController<T> {
}
