// Stand-in of Minecraft 1.20.1: ClientLevel, plain: a client-side level with its own storage. In the one-process
// stand-in it mostly serves particles (their level and random); renderers read their subject's own level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super();
    }
}
