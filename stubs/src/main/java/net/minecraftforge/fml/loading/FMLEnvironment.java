// Stand-in of Forge 47: FMLEnvironment, plain.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** One process holds server and client together, so the dist is CLIENT unless -Dforge.dist says otherwise. */
    public static final Dist dist = "dedicated_server".equalsIgnoreCase(System.getProperty("forge.dist"))
            ? Dist.DEDICATED_SERVER : Dist.CLIENT;
}
