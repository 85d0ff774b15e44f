// Stand-in of GeckoLib 4: GeoItem (plain, for running the mod without the host).
package software.bernie.geckolib.animatable;

public interface GeoItem {
}
