/*
 * Queues five status effects in the dradador namespace on a deferred register. Each effect is
 * created from its constructor only when the register runs, after register(bus) attaches it to the
 * given event bus.
 */
package com.dradador.registry;

import com.dradador.content.consort.DeafenedEffect;
import com.dradador.content.rat.MurrainEffect;
import com.dradador.content.rat.ScurryEffect;
import com.dradador.content.spear.NeedledEffect;
import com.dradador.content.sun.SunstruckEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's status effects.
 */
public final class ModEffects {

    /**
     * Entries are stored under the ids passed below, so renaming an id changes the effect's
     * registry name.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
            ForgeRegistries.MOB_EFFECTS, "dradador");

    public static final RegistryObject<MobEffect> SUNSTRUCK = EFFECTS.register("sunstruck",
            SunstruckEffect::new);

    public static final RegistryObject<MobEffect> MURRAIN = EFFECTS.register("murrain",
            MurrainEffect::new);

    public static final RegistryObject<MobEffect> SCURRY = EFFECTS.register("scurry",
            ScurryEffect::new);

    public static final RegistryObject<MobEffect> DEAFENED = EFFECTS.register("deafened",
            DeafenedEffect::new);

    public static final RegistryObject<MobEffect> NEEDLED = EFFECTS.register("needled",
            NeedledEffect::new);

    public static void register(IEventBus bus) {
        // Until this attaches the register, the RegistryObject fields above hold no effect.
        EFFECTS.register(bus);
    }

    private ModEffects() {
    }
}
