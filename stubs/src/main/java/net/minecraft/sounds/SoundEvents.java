// Stand-in of Minecraft 1.20.1: SoundEvents, plain. The constants the mod uses, each registered into
// BuiltInRegistries.SOUND_EVENT. The vanilla ids of most are not known here, so they are registered
// under minecraft:<field name>; two are Holder.Reference as in 1.20.1.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        SoundEvent event = register(name);
        return BuiltInRegistries.SOUND_EVENT.m_246971_(ResourceKey.m_135785_(Registries.SOUND_EVENT, event.m_11660_()));
    }

    public static final SoundEvent f_11668_ = register("f_11668_");
    public static final SoundEvent f_11677_ = register("f_11677_");
    public static final SoundEvent f_11678_ = register("f_11678_");
    public static final SoundEvent f_11679_ = register("f_11679_");
    public static final SoundEvent f_11687_ = register("entity.arrow.shoot");
    public static final SoundEvent f_11693_ = register("f_11693_");
    public static final SoundEvent f_11700_ = register("f_11700_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11713_ = register("f_11713_");
    public static final SoundEvent f_11718_ = register("f_11718_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11737_ = register("f_11737_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11746_ = register("f_11746_");
    public static final SoundEvent f_11763_ = register("f_11763_");
    public static final SoundEvent f_11765_ = register("f_11765_");
    public static final SoundEvent f_11767_ = register("f_11767_");
    public static final SoundEvent f_11772_ = register("f_11772_");
    public static final SoundEvent f_11778_ = register("f_11778_");
    public static final SoundEvent f_11781_ = register("f_11781_");
    public static final SoundEvent f_11797_ = register("f_11797_");
    public static final SoundEvent f_11823_ = register("f_11823_");
    public static final SoundEvent f_11824_ = register("f_11824_");
    public static final SoundEvent f_11825_ = register("f_11825_");
    public static final SoundEvent f_11838_ = register("f_11838_");
    public static final SoundEvent f_11839_ = register("f_11839_");
    public static final SoundEvent f_11847_ = register("f_11847_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11874_ = register("f_11874_");
    public static final SoundEvent f_11898_ = register("f_11898_");
    public static final SoundEvent f_11911_ = register("f_11911_");
    public static final SoundEvent f_11912_ = register("f_11912_");
    public static final SoundEvent f_11928_ = register("f_11928_");
    public static final SoundEvent f_11936_ = register("f_11936_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11939_ = register("f_11939_");
    public static final SoundEvent f_11942_ = register("f_11942_");
    public static final SoundEvent f_11955_ = register("f_11955_");
    public static final SoundEvent f_11968_ = register("f_11968_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_11986_ = register("f_11986_");
    public static final SoundEvent f_11987_ = register("f_11987_");
    public static final SoundEvent f_11988_ = register("f_11988_");
    public static final SoundEvent f_11991_ = register("f_11991_");
    public static final SoundEvent f_11993_ = register("f_11993_");
    public static final SoundEvent f_12018_ = register("f_12018_");
    public static final SoundEvent f_12019_ = register("f_12019_");
    public static final SoundEvent f_12031_ = register("f_12031_");
    public static final SoundEvent f_12033_ = register("f_12033_");
    public static final SoundEvent f_12059_ = register("f_12059_");
    public static final SoundEvent f_12087_ = register("f_12087_");
    public static final SoundEvent f_12089_ = register("f_12089_");
    public static final SoundEvent f_12107_ = register("f_12107_");
    public static final Holder.Reference<SoundEvent> f_12209_ = registerForHolder("f_12209_");
    public static final SoundEvent f_12275_ = register("f_12275_");
    public static final SoundEvent f_12277_ = register("f_12277_");
    public static final SoundEvent f_12278_ = register("f_12278_");
    public static final SoundEvent f_12296_ = register("f_12296_");
    public static final SoundEvent f_12297_ = register("f_12297_");
    public static final SoundEvent f_12311_ = register("f_12311_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12344_ = register("f_12344_");
    public static final SoundEvent f_12346_ = register("f_12346_");
    public static final SoundEvent f_12352_ = register("f_12352_");
    public static final SoundEvent f_12353_ = register("f_12353_");
    public static final SoundEvent f_12354_ = register("f_12354_");
    public static final SoundEvent f_12392_ = register("f_12392_");
    public static final SoundEvent f_12395_ = register("f_12395_");
    public static final SoundEvent f_12406_ = register("f_12406_");
    public static final SoundEvent f_12435_ = register("f_12435_");
    public static final SoundEvent f_12441_ = register("f_12441_");
    public static final SoundEvent f_12442_ = register("f_12442_");
    public static final SoundEvent f_12446_ = register("f_12446_");
    public static final SoundEvent f_12447_ = register("f_12447_");
    public static final SoundEvent f_12457_ = register("f_12457_");
    public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");
    public static final SoundEvent f_12515_ = register("f_12515_");
    public static final SoundEvent f_12516_ = register("f_12516_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_12630_ = register("f_12630_");
    public static final SoundEvent f_12634_ = register("f_12634_");
    public static final SoundEvent f_12635_ = register("f_12635_");
    public static final SoundEvent f_12642_ = register("f_12642_");
    public static final SoundEvent f_144049_ = register("f_144049_");
    public static final SoundEvent f_144050_ = register("f_144050_");
    public static final SoundEvent f_144068_ = register("f_144068_");
    public static final SoundEvent f_144071_ = register("f_144071_");
    public static final SoundEvent f_144074_ = register("f_144074_");
    public static final SoundEvent f_144112_ = register("f_144112_");
    public static final SoundEvent f_144117_ = register("f_144117_");
    public static final SoundEvent f_144131_ = register("f_144131_");
    public static final SoundEvent f_144204_ = register("f_144204_");
    public static final SoundEvent f_144205_ = register("f_144205_");
    public static final SoundEvent f_144209_ = register("f_144209_");
    public static final SoundEvent f_144212_ = register("f_144212_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_144245_ = register("f_144245_");
    public static final SoundEvent f_276532_ = register("f_276532_");
}
