// Stand-in of GeckoLib 4: GeoRenderLayer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer.layer;

public class GeoRenderLayer<T> {
}
