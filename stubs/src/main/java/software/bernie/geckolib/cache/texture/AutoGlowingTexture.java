// Stand-in of GeckoLib 4: AutoGlowingTexture (plain, for running the mod without the host).
package software.bernie.geckolib.cache.texture;

public class AutoGlowingTexture {
}
