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
    @Override public SoundSource m_8070_() { return source; }
    @Override public float m_7769_() { return volume; }
    @Override public float m_7783_() { return pitch; }
    @Override public boolean m_7796_() { return relative; }
    @Override public double m_7772_() { return x; }
    @Override public double m_7780_() { return y; }
    @Override public double m_7778_() { return z; }
}
