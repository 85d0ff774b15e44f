// Stand-in of GeckoLib 4: GeoEntityRenderer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer<T> {
}
