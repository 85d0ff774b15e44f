// Stand-in of GeckoLib 4: SingletonGeoAnimatable (plain, for running the mod without the host).
package software.bernie.geckolib.animatable;

public class SingletonGeoAnimatable {
}
