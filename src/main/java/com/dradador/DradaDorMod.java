/*
 * Runs once when the loader builds the mod: eight content holders are initialised, then ten
 * registers are attached to the mod event bus, and ModTiers is registered last without the bus.
 * All of it happens inside the constructor, so none of it waits on a game event.
 */
package com.dradador;

import com.dradador.registry.ModBeasts;
import com.dradador.registry.ModBlockEntities;
import com.dradador.registry.ModBlocks;
import com.dradador.registry.ModBor;
import com.dradador.registry.ModBowcraft;
import com.dradador.registry.ModCreativeTabs;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModFeatures;
import com.dradador.registry.ModGauges;
import com.dradador.registry.ModHarvest;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModMenus;
import com.dradador.registry.ModParticles;
import com.dradador.registry.ModSounds;
import com.dradador.registry.ModSpoils;
import com.dradador.registry.ModTiers;
import com.dradador.registry.ModTrophies;
import com.dradador.registry.ModVatarls;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/** The mod's entry point: attaches every register to the mod bus. */
@Mod("dradador")
public class DradaDorMod {
    /**
     * Shared logger for the whole mod; LogUtils names it after this class.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public DradaDorMod() {
        // This is the mod's own event bus, and each register call below subscribes to it rather
        // than to the global Forge bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The holders fill registers that the ones below attach; load them before any RegisterEvent.
        ModBeasts.init();
        ModSpoils.init();
        ModHarvest.init();
        ModBor.init();
        ModTrophies.init();
        ModBowcraft.init();
        ModGauges.init();
        ModVatarls.init();

        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModEntities.register(modBus);
        ModBlockEntities.register(modBus);
        ModMenus.register(modBus);
        ModSounds.register(modBus);
        ModEffects.register(modBus);
        ModParticles.register(modBus);
        ModFeatures.register(modBus);
        ModCreativeTabs.register(modBus);

        // It takes no bus, so whatever it does happens directly during construction, after every
        // register above is attached.
        ModTiers.register();
    }
}
