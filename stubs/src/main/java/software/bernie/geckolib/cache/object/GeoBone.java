// Stand-in of GeckoLib 4: GeoBone (plain, for running the mod without the host).
package software.bernie.geckolib.cache.object;

public class GeoBone {
}
