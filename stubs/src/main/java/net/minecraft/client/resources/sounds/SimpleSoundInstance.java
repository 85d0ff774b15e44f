// Stand-in of Minecraft 1.20.1: SimpleSoundInstance (plain, for running the mod without the host).
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
