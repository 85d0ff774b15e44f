// Stand-in of GeckoLib 4: PlayState (plain, for running the mod without the host).
package software.bernie.geckolib.core.object;

public class PlayState {
}
