/*
 * For each Gauge constant, registers one ore per host the gauge lists, a storage block, and four
 * items including a sword. Each RegistryObject is recorded in per-gauge EnumMaps that the static
 * getters read. All registration calls run in the static initialiser, so the class must be loaded,
 * through init or any getter, before the block and item registry events fire. The suppliers
 * themselves run later, at registration time, and only then are the property, experience and sword
 * helpers called.
 */
package com.dradador.registry;

import com.dradador.content.block.GaugeOreBlock;
import com.dradador.content.gauge.Gauge;
import com.dradador.content.item.GaugeItem;
import com.dradador.content.item.GaugeSwordItem;
import com.dradador.content.item.MisreadItem;
import com.dradador.content.item.TrueReadingItem;
import com.dradador.content.item.sword.ChokemarkSword;
import com.dradador.content.item.sword.CinderuleSword;
import com.dradador.content.item.sword.DeepnotchSword;
import com.dradador.content.item.sword.FarspanSword;
import com.dradador.content.item.sword.HushsparSword;
import com.dradador.content.item.sword.LaststrokeSword;
import com.dradador.content.item.sword.PlumbrandSword;
import com.dradador.content.item.sword.SapgaugeSword;
import com.dradador.content.item.sword.WanetallySword;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.RegistryObject;

public final class ModGauges {

    /**
     * The outer map is keyed by gauge and the inner map by host, in the order gauge.hosts()
     * returns. The inner maps are read-only once the static block has run.
     */
    private static final Map<Gauge, Map<Gauge.Host, RegistryObject<Block>>> ORES = new EnumMap<>(Gauge.class);
    private static final Map<Gauge, RegistryObject<Block>> STORAGE_BLOCKS = new EnumMap<>(Gauge.class);
    private static final Map<Gauge, RegistryObject<Item>> MISREADS = new EnumMap<>(Gauge.class);
    private static final Map<Gauge, RegistryObject<Item>> TRUE_READINGS = new EnumMap<>(Gauge.class);
    private static final Map<Gauge, RegistryObject<Item>> INGOTS = new EnumMap<>(Gauge.class);
    private static final Map<Gauge, RegistryObject<Item>> SWORDS = new EnumMap<>(Gauge.class);

    static {
        // The loop covers every constant, so a new Gauge value registers its whole set without
        // further code here. It still needs a case in sword and id methods that give distinct
        // names.
        for (Gauge gauge : Gauge.values()) {
            Map<Gauge.Host, RegistryObject<Block>> perHost = new LinkedHashMap<>();
            // The lambda below captures host and gauge. An enhanced-for variable is fresh on each
            // iteration, so every supplier builds the ore for its own pair even though it runs
            // after the loop has ended.
            for (Gauge.Host host : gauge.hosts()) {
                perHost.put(host, ModBlocks.registerWithItem(host.oreName(gauge),
                        () -> new GaugeOreBlock(oreProperties(host), experience(gauge), gauge)));
            }
            // Wrapped as read-only so callers of ores cannot add or remove hosts. A gauge that
            // lists no hosts gets an empty map, not null.
            ORES.put(gauge, Collections.unmodifiableMap(perHost));

            // Storage blocks take no gauge argument, so every gauge's storage block is a plain
            // Block with identical properties.
            STORAGE_BLOCKS.put(gauge, ModBlocks.registerWithItem(gauge.storageBlockId(),
                    () -> new Block(storageProperties())));

            // Misreads keep an unchanged new Item.Properties().
            MISREADS.put(gauge, ModItems.register(gauge.misreadId(),
                    () -> new MisreadItem(new Item.Properties(), gauge)));
            // Only True Readings get m_41487_(16) and a realm-dependent rarity. For example, an
            // END gauge gets EPIC and a NETHER gauge gets RARE.
            TRUE_READINGS.put(gauge, ModItems.register(gauge.trueReadingId(),
                    () -> new TrueReadingItem(new Item.Properties()
                            .m_41487_(16)
                            .m_41497_(trueReadingRarity(gauge)), gauge)));
            // Ingots are UNCOMMON for every gauge, whatever its realm.
            INGOTS.put(gauge, ModItems.register(gauge.ingotId(),
                    () -> new GaugeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), gauge)));
            // The supplier defers to sword(gauge), so a gauge without a case throws only when the
            // item registry runs this supplier, not during static init.
            SWORDS.put(gauge, ModItems.register(gauge.swordId(), () -> sword(gauge)));
        }
    }

    /**
     * Picks the sword subclass by gauge, and each call builds one new RARE Properties object for
     * it. The default branch throws IllegalStateException naming gauge.id(), for example for an
     * enum value that has no case here.
     */
    private static GaugeSwordItem sword(Gauge gauge) {
        Item.Properties properties = new Item.Properties().m_41497_(Rarity.RARE);
        return switch (gauge) {
            case PLUMBRAND -> new PlumbrandSword(gauge, properties);
            case HUSHSPAR -> new HushsparSword(gauge, properties);
            case DEEPNOTCH -> new DeepnotchSword(gauge, properties);
            case SAPGAUGE -> new SapgaugeSword(gauge, properties);
            case CINDERULE -> new CinderuleSword(gauge, properties);
            case WANETALLY -> new WanetallySword(gauge, properties);
            case CHOKEMARK -> new ChokemarkSword(gauge, properties);
            case FARSPAN -> new FarspanSword(gauge, properties);
            case LASTSTROKE -> new LaststrokeSword(gauge, properties);
            default -> throw new IllegalStateException("no sword defined for gauge " + gauge.id());
        };
    }

    /**
     * DEEPSLATE, NETHERRACK and END_STONE hosts each copy their own base block with their own two
     * floats. Any other host falls to the default branch, a copy of Blocks.f_49996_ with 4.0F and
     * 4.0F. Every branch ends with m_60999_().
     */
    private static BlockBehaviour.Properties oreProperties(Gauge.Host host) {
        return switch (host) {
            case DEEPSLATE -> BlockBehaviour.Properties.m_60926_(Blocks.f_152468_)
                    .m_60913_(5.5F, 4.0F).m_60999_();
            case NETHERRACK -> BlockBehaviour.Properties.m_60926_(Blocks.f_50331_)
                    .m_60913_(5.0F, 5.0F).m_60999_();
            case END_STONE -> BlockBehaviour.Properties.m_60926_(Blocks.f_50259_)
                    .m_60913_(6.0F, 9.0F).m_60999_();
            default -> BlockBehaviour.Properties.m_60926_(Blocks.f_49996_)
                    .m_60913_(4.0F, 4.0F).m_60999_();
        };
    }

    /**
     * Builds fresh Properties on each call. The m_60953_ lambda ignores the state and always
     * returns 5, so every gauge's storage block gets the same value.
     */
    private static BlockBehaviour.Properties storageProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60913_(6.0F, 8.0F)
                .m_60953_(state -> 5);
    }

    /**
     * The choice depends on the gauge's realm, not on the host. A NETHER gauge's ore uses
     * UniformInt bounds 3 and 7 in every host, END uses 5 and 10, and any other realm uses 2 and
     * 5.
     */
    private static IntProvider experience(Gauge gauge) {
        return switch (gauge.realm()) {
            case NETHER -> UniformInt.m_146622_(3, 7);
            case END -> UniformInt.m_146622_(5, 10);
            default -> UniformInt.m_146622_(2, 5);
        };
    }

    /** End-realm gauges give epic True Readings, all others rare ones. */
    private static Rarity trueReadingRarity(Gauge gauge) {
        return gauge.realm() == Gauge.Realm.END ? Rarity.EPIC : Rarity.RARE;
    }

    /** Forces static init so every gauge's blocks and items register with the deferred registers. */
    public static void init() {
    }

    /**
     * Returns the read-only host map. The result is null only for a null gauge, because the static
     * block fills every constant, and calling this also triggers that static block.
     */
    public static Map<Gauge.Host, RegistryObject<Block>> ores(Gauge gauge) {
        return ORES.get(gauge);
    }

    /**
     * Like the other getters, this is non-null for any gauge. The returned RegistryObject resolves
     * only after the registry event has run its supplier.
     */
    public static RegistryObject<Block> storageBlock(Gauge gauge) {
        return STORAGE_BLOCKS.get(gauge);
    }

    public static RegistryObject<Item> misread(Gauge gauge) {
        return MISREADS.get(gauge);
    }

    public static RegistryObject<Item> trueReading(Gauge gauge) {
        return TRUE_READINGS.get(gauge);
    }

    public static RegistryObject<Item> ingot(Gauge gauge) {
        return INGOTS.get(gauge);
    }

    public static RegistryObject<Item> gaugeSword(Gauge gauge) {
        return SWORDS.get(gauge);
    }

    private ModGauges() {
    }
}
