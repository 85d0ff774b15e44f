// Stand-in of Minecraft 1.20.1: SoundManager, plain: remembers what was played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public SoundManager() {
    }

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }

    /** Plain: every sound played so far. */
    public List<SoundInstance> played() {
        return played;
    }
}
