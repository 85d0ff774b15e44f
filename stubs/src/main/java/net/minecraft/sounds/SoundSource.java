// Stand-in of Minecraft 1.20.1: SoundSource (plain, for running the mod without the host).
package net.minecraft.sounds;

public class SoundSource {
}
