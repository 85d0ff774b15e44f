// Stand-in of GeckoLib 4: AnimatableInstanceCache (plain, for running the mod without the host).
package software.bernie.geckolib.core.animatable.instance;

public class AnimatableInstanceCache {
}
