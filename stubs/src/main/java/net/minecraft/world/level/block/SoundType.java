// Stand-in of Minecraft 1.20.1: SoundType, plain.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = of("wood");                // WOOD
    public static final SoundType f_56739_ = of("gravel");              // GRAVEL
    public static final SoundType f_56740_ = of("grass");               // GRASS
    public static final SoundType f_56742_ = of("stone");               // STONE
    public static final SoundType f_56758_ = of("sweet_berry_bush");    // SWEET_BERRY_BUSH
    public static final SoundType f_154663_ = of("copper");             // COPPER
    public static final SoundType f_154672_ = of("rooted_dirt");        // ROOTED_DIRT
    public static final SoundType SAND = of("sand");
    public static final SoundType METAL = of("metal");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType SNOW = of("snow");
    public static final SoundType LANTERN = of("lantern");
    public static final SoundType CROP = of("crop");
    public static final SoundType EMPTY = of("empty");

    public final float f_56731_;
    public final float f_56732_;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /**
     * Every event here is block.<name>.<kind>; vanilla reuses grass step, hit and fall events for
     * CROP and SWEET_BERRY_BUSH, and EMPTY plays an empty event.
     */
    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, event(name, "break"), event(name, "step"), event(name, "place"),
                event(name, "hit"), event(name, "fall"));
    }

    private static SoundEvent event(String name, String what) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + what));
    }

    public SoundEvent m_56776_() {
        return stepSound;
    }

    public SoundEvent m_56778_() {
        return hitSound;
    }
}
