// Stand-in of GeckoLib 4: GeoModel (plain, for running the mod without the host).
package software.bernie.geckolib.model;

public class GeoModel<T> {
}
