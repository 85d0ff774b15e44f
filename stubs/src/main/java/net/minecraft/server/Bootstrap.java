// Stand-in of Minecraft 1.20.1: Bootstrap, plain.
package net.minecraft.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Bootstrap {
    private static final Logger LOGGER = LoggerFactory.getLogger(Bootstrap.class);
    private static volatile boolean isBootstrapped;

    /** Vanilla constant holders; each registers its constants into BuiltInRegistries when loaded. */
    private static final String[] CONSTANT_CLASSES = {
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.level.levelgen.feature.Feature",
            "net.minecraft.world.level.biome.BiomeSource",
            "net.minecraft.world.level.biome.BiomeSources",
            "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.damagesource.DamageTypes",
            "net.minecraft.world.level.biome.Biomes",
            "net.minecraft.stats.Stats",
    };

    private Bootstrap() {
    }

    /** bootStrap(): loads the vanilla constant classes once; a missing or failing class is logged, not fatal */
    public static synchronized void m_135870_() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (String name : CONSTANT_CLASSES) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                LOGGER.debug("Bootstrap: {} is not present", name);
            } catch (Throwable t) {
                // A failure is only logged; Minecraft's bootstrap throws when its registries fail
                // to load.
                LOGGER.warn("Bootstrap: loading {} failed", name, t);
            }
        }
    }

    /** Plain: whether m_135870_ has run. */
    public static boolean isBootstrapped() { return isBootstrapped; }
}
