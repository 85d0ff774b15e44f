// Stand-in of Forge 47: the @Mod.EventBusSubscriber injection (real: fml.javafmlmod.AutomaticEventSubscriber), plain.
package net.minecraftforge.fml.common;


import net.minecraftforge.api.distmarker.Dist;

/** Helper for the host's loader: registers each annotated class on its bus when modid and Dist match. */
public final class AutomaticEventSubscriber {
    /**
     * No methods here, unlike Forge's class, whose static inject registers the annotated classes.
     */
    private AutomaticEventSubscriber() {
    }
}
