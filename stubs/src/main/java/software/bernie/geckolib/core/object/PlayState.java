// Stand-in of GeckoLib 4: PlayState, plain.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
