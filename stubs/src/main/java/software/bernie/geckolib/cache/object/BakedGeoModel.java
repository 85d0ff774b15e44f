// Stand-in of GeckoLib 4: BakedGeoModel (plain, for running the mod without the host).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
