// Stand-in of GeckoLib 4: GeoAnimatable, plain.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animation clock for this animatable, in ticks. */
    double getTick(Object object);

    default AnimatableInstanceCache animatableCacheOverride() {
        return null;
    }
}
