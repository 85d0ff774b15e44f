// Stand-in of GeckoLib 4: GeoArmorRenderer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer;

public class GeoArmorRenderer<T> {
}
