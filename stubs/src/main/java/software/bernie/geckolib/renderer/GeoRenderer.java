// Stand-in of GeckoLib 4: GeoRenderer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer;

public class GeoRenderer<T> {
}
