// Stand-in of Minecraft 1.20.1: SoundInstance, plain.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** Plain: the sound event played (the real one exposes its location). */
    SoundEvent sound();

    /** getSource; null stands for MASTER, which the stand-in's SoundSource may lack. */
    SoundSource m_8070_();

    /** getVolume */
    float m_7769_();

    /** getPitch */
    float m_7783_();

    /** isRelative */
    boolean m_7796_();

    /** getX */
    double m_7772_();

    /** getY */
    double m_7780_();

    /** getZ */
    double m_7778_();
}
