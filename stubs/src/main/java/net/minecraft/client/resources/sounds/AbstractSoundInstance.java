// Stand-in of Minecraft 1.20.1: AbstractSoundInstance, plain.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    protected boolean relative;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source) {
        this.sound = sound;
        this.source = source;
    }

    @Override public SoundEvent sound() { return sound; }
}
