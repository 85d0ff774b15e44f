// Stand-in of GeckoLib 4: BlockAndItemGeoLayer (plain, for running the mod without the host).
package software.bernie.geckolib.renderer.layer;

public class BlockAndItemGeoLayer<T> {
}
