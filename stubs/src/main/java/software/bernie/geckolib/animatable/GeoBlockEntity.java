// Stand-in of GeckoLib 4: GeoBlockEntity (plain, for running the mod without the host).
package software.bernie.geckolib.animatable;

public interface GeoBlockEntity {
}
