// Stand-in of Minecraft 1.20.1: SoundInstance, plain.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    /** Plain: the sound event played (the real one exposes its location). */
    SoundEvent sound();

}
