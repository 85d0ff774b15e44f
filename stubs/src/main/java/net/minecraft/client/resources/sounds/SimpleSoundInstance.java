// Stand-in of Minecraft 1.20.1: SimpleSoundInstance, plain.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    /**
     * Unlike the game's constructors, this one takes no random source, looping flag, delay or
     * attenuation, only event, source, volume, pitch, position and the relative flag.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y,
            double z, boolean relative) {
        super(sound, source);
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    /** forUI(holder, pitch) */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return m_119752_(sound.m_203334_(), pitch);
    }

    /** forUI(sound, pitch) */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        return m_119755_(sound, pitch, 0.25F);
    }

    /** forUI(sound, pitch, volume): a relative sound at the listener, source MASTER (null here). */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, null, volume, pitch, 0.0D, 0.0D, 0.0D, true);
    }
}
