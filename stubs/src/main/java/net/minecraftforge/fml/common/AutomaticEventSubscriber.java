// Stand-in of Forge 47: the @Mod.EventBusSubscriber injection (real: fml.javafmlmod.AutomaticEventSubscriber), plain.
package net.minecraftforge.fml.common;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Helper for the host's loader: registers each annotated class on its bus when modid and Dist match. */
public final class AutomaticEventSubscriber {
    private AutomaticEventSubscriber() {
    }

    /** @return whether the class was registered */
    public static boolean inject(Class<?> cls, String modId) {
        Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
        if (sub == null) return false;
        String target = sub.modid();
        if (target.isEmpty()) {
            Mod mod = cls.getAnnotation(Mod.class);
            target = mod != null ? mod.value() : modId;
        }
        if (!target.equals(modId)) return false;
        Dist dist = FMLEnvironment.dist;
        if (!Arrays.asList(sub.value()).contains(dist)) return false;
        sub.bus().bus().get().register(cls);
        return true;
    }
}
