// Stand-in of GeckoLib 4: GeoBlockRenderer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer;

public class GeoBlockRenderer<T> {
}
