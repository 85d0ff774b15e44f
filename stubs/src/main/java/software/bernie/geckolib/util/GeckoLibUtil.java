// Stand-in of GeckoLib 4: GeckoLibUtil (plain, for running the mod without the host).
package software.bernie.geckolib.util;

public class GeckoLibUtil {
}
