/*
 * Enumerates twelve hedgehog coats. Each ties an id to a biome tag built from that id, plus a
 * tint, a work time, a lit flag and a Supplier that builds its QuillWork. That QuillWork is built
 * on the first work() call and then reused, so the Pools lists and lookups such as
 * ModItems.RAW_RUSTAVITE run at that point rather than when the enum loads. Coats can be found by
 * clamped ordinal, by id with a WOODLAND fallback, or by place, scanning in declaration order;
 * suits() adds a depth rule for CAVE. Several works combine table, pool, ladder and steeping
 * pieces through QuillWork.first.
 */
package com.dradador.content.hedgehog;

import com.dradador.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SuspiciousStewItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

/**
 * A hedgehog's coat. Each coat answers to its home biome tag ({@code dradador:hedgehog/<coat>}),
 * carries its own {@link QuillWork}, a tint, a work time and whether it glows.
 *
 * <p>{@link #CAVE} also suits any place below y 32 that cannot see the sky, regardless of biome.
 */
public enum Coat {
    /**
     * Tries a six-pair table first, then a pool that accepts any item in Pools.SAPLINGS and draws
     * from that same list.
     */
    WOODLAND("woodland", 0x4A3A28, 24000, false, () -> QuillWork.first(
            QuillWork.table(Map.of(Items.f_42404_, Items.f_42405_, Items.f_42733_, Items.f_42732_,
                    Items.f_42578_, Items.f_42575_, Items.f_42577_, Items.f_42046_,
                    Items.f_271133_, Items.f_271471_, Items.f_276594_, Items.f_276698_)),
            QuillWork.pool(stack -> Pools.SAPLINGS.contains(stack.m_41720_()), Pools.SAPLINGS))),
    /**
     * Eight-pair table in which two different inputs share one output. Map.of allows that, but a
     * repeated key would throw when work() first runs.
     */
    DESERT("desert", 0xB99A66, 24000, false, () -> QuillWork.table(Map.of(
            Items.f_41910_, Items.f_42576_,
            Items.f_41903_, Items.f_41902_,
            Items.f_42447_, Items.f_42446_,
            Items.f_151055_, Items.f_42446_,
            Items.f_42583_, Items.f_42454_,
            Items.f_220216_, Items.f_41983_,
            Items.f_42787_, Items.f_42501_,
            Items.f_42400_, Items.f_42399_))),
    /**
     * Three pairs chain: f_42447_ leads to f_41980_, then to f_42201_, then to f_42363_. The work
     * time is 30000.
     */
    FROST("frost", 0xA8BBD0, 30000, false, () -> QuillWork.table(Map.of(
            Items.f_42447_, Items.f_41980_,
            Items.f_41980_, Items.f_42201_,
            Items.f_42201_, Items.f_42363_,
            Items.f_42448_, Items.f_41999_,
            Items.f_42518_, Items.f_42452_))),
    /**
     * A single-pair table is tried before steeping with the Pools.STEEPS potion map.
     */
    SWAMP("swamp", 0x42381F, 48000, false, () -> QuillWork.first(
            QuillWork.table(Map.of(Items.f_42591_, Items.f_42592_)),
            QuillWork.steeping(Pools.STEEPS))),
    /**
     * Ladder over five accepted inputs and an eight-item list. Its 60000 work time ties with END,
     * behind CAVE.
     */
    TIDAL("tidal", 0x3E6E74, 60000, false, () -> QuillWork.ladder(
            stack -> stack.m_150930_(Items.f_41830_) || stack.m_150930_(Items.f_41831_)
                    || stack.m_150930_(Items.f_41832_) || stack.m_150930_(Items.f_42461_) || stack.m_150930_(Items.f_42329_),
            List.of(Items.f_41867_, Items.f_41910_, Items.f_42526_, Items.f_42532_,
                    Items.f_42695_, Items.f_42528_, Items.f_42696_, Items.f_42715_))),
    /**
     * Thirteen pairs are more than Map.of takes, hence Map.ofEntries. Both f_42594_ and f_151035_
     * start a two-step chain.
     */
    MOUNTAIN("mountain", 0x5A5A5E, 24000, false, () -> QuillWork.table(Map.ofEntries(
            Map.entry(Items.f_42594_, Items.f_41905_),
            Map.entry(Items.f_41905_, Items.f_41994_),
            Map.entry(Items.f_151035_, Items.f_151034_),
            Map.entry(Items.f_151034_, Items.f_151040_),
            Map.entry(Items.f_42755_, Items.f_42759_),
            Map.entry(Items.f_42051_, Items.f_42052_),
            Map.entry(Items.f_42170_, Items.f_42223_),
            Map.entry(Items.f_42064_, Items.f_42117_),
            Map.entry(Items.f_41958_, Items.f_42011_),
            Map.entry(Items.f_41856_, Items.f_41993_),
            Map.entry(Items.f_42252_, Items.f_41992_),
            Map.entry(Items.f_42157_, Items.f_41991_),
            Map.entry(Items.f_42018_, Items.f_42021_)))),
    /**
     * Longest work time of all coats, and lit. Four of its five accepted inputs are also MOUNTAIN
     * table keys; which work applies depends only on the coat.
     */
    CAVE("cave", 0x24222A, 96000, true, () -> QuillWork.ladder(
            stack -> stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_41905_) || stack.m_150930_(Items.f_151035_)
                    || stack.m_150930_(Items.f_151034_) || stack.m_150930_(Items.f_151048_),
            List.of(Items.f_42413_, Items.f_42413_, Items.f_151051_, Items.f_42451_,
                    Items.f_151050_, Items.f_42534_, Items.f_151049_, Items.f_151053_, Items.f_42616_, Items.f_42415_))),
    /**
     * Two three-step chains plus one pair whose output comes from ModItems; the supplier defers
     * that .get() until work() first runs. After the table, a pool takes f_42199_ and draws from
     * Pools.TERRACOTTA.
     */
    BADLANDS("badlands", 0x7A3E22, 36000, false, () -> QuillWork.first(
            QuillWork.table(Map.ofEntries(
                    Map.entry(Items.f_151000_, Items.f_151001_),
                    Map.entry(Items.f_151001_, Items.f_151002_),
                    Map.entry(Items.f_151002_, Items.f_151003_),
                    Map.entry(Items.f_151004_, Items.f_151005_),
                    Map.entry(Items.f_151005_, Items.f_151006_),
                    Map.entry(Items.f_151006_, Items.f_151007_),
                    Map.entry(Items.f_42416_, ModItems.RAW_RUSTAVITE.get()))),
            QuillWork.pool(stack -> stack.m_150930_(Items.f_42199_), Pools.TERRACOTTA))),
    /**
     * Two pools, each accepting exactly the items of the list it draws from, with flowers listed
     * before dyes.
     */
    MEADOW("meadow", 0x8A7040, 24000, false, () -> QuillWork.first(
            QuillWork.pool(stack -> Pools.FLOWERS.contains(stack.m_41720_()), Pools.FLOWERS),
            QuillWork.pool(stack -> Pools.DYES.contains(stack.m_41720_()), Pools.DYES))),
    /**
     * The factory is a method reference, so QuillWork.smelting runs on the first work() call, just
     * as the lambdas do.
     */
    EMBER("ember", 0x2A1E1C, 30000, true, QuillWork::smelting),
    /**
     * The pool accepts only f_42102_ and draws from five items, two of which are also keys in the
     * preceding table.
     */
    END("end", 0xD6D2A8, 60000, true, () -> QuillWork.first(
            QuillWork.table(Map.of(Items.f_42584_, Items.f_42545_, Items.f_42730_, Items.f_42731_)),
            QuillWork.pool(stack -> stack.m_150930_(Items.f_42102_),
                    List.of(Items.f_42103_, Items.f_42004_, Items.f_42730_, Items.f_42731_, Items.f_42584_)))),
    /**
     * Uses the anonymous work built by infusing() below.
     */
    JUNGLE("jungle", 0x245A18, 48000, false, () -> infusing());

    /**
     * Cached once because values() returns a fresh array on each call; byId, byName and forPlace
     * all scan this copy.
     */
    private static final Coat[] VALUES = values();

    private final String id;
    private final TagKey<Biome> home;
    private final int tint;
    private final int workTicks;
    private final boolean lit;
    /**
     * Called from work() only while work is still null.
     */
    private final Supplier<QuillWork> factory;
    /**
     * Not final: it stays null until work() fills it.
     */
    private QuillWork work;

    Coat(String id, int tint, int workTicks, boolean lit, Supplier<QuillWork> factory) {
        this.id = id;
        this.tint = tint;
        this.workTicks = workTicks;
        this.lit = lit;
        this.factory = factory;
        // The home tag path is derived from the id, for example "desert" gives
        // dradador:hedgehog/desert.
        this.home = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("dradador", "hedgehog/" + id));
    }

    /** Ordinal lookup; out-of-range values are clamped to the nearest coat. */
    public static Coat byId(int ordinal) {
        // With twelve coats, byId(-1) gives WOODLAND, byId(99) gives JUNGLE and byId(6) gives
        // CAVE.
        return VALUES[Mth.m_14045_(ordinal, 0, VALUES.length - 1)];
    }

    /** Name lookup; unknown names fall back to {@link #WOODLAND}. */
    public static Coat byName(String id) {
        // Exact, case-sensitive match on id, so "Cave" and null both end at WOODLAND.
        for (Coat coat : VALUES) {
            if (coat.id.equals(id)) return coat;
        }
        return WOODLAND;
    }

    /**
     * The first coat whose home biome tag contains this place, or {@link #WOODLAND}. Unlike {@link #suits},
     * this answers from biomes alone, with no depth rule.
     */
    public static Coat forPlace(LevelReader level, BlockPos pos) {
        // Declaration order breaks ties: a biome in both the desert and badlands tags gets DESERT.
        // The biome is fetched again for each coat tried.
        for (Coat coat : VALUES) {
            if (level.m_204166_(pos).m_203656_(coat.home)) return coat;
        }
        return WOODLAND;
    }

    public String id() { return id; }

    public TagKey<Biome> home() { return home; }

    /**
     * For example, entity.dradador.hedgehog.coat.frost.
     */
    public String key() { return "entity.dradador.hedgehog.coat." + id; }

    /**
     * For example, textures/entity/hedgehog/ember.png; no namespace is included.
     */
    public String texture() { return "textures/entity/hedgehog/" + id + ".png"; }

    public boolean lit() { return lit; }

    public int tint() { return tint; }

    public int workTicks() { return workTicks; }

    /** Built on first use and kept. */
    public QuillWork work() {
        // The first call for a coat runs its factory, so any exception from building its maps
        // surfaces here.
        if (work == null) work = factory.get();
        return work;
    }

    /** True when this coat belongs here: by home biome, and for {@link #CAVE} also below y 32 without sky access. */
    public boolean suits(Level level, BlockPos pos) {
        // Both conditions are required: at y 31 with no sky, CAVE suits any biome, while at y 32
        // or with sky access it falls back to the tag test.
        if (this == CAVE && !level.m_45527_(pos) && pos.m_123342_() < 32) return true;
        return level.m_204166_(pos).m_203656_(home);
    }

    /** Turns the input into a suspicious stew with a random effect that lasts longer with more quills. */
    private static QuillWork infusing() {
        // Accepts a single item. finish never reads the input stack and always returns a new stew.
        return new QuillWork() {
            @Override
            public boolean accepts(ItemStack input) {
                return input.m_150930_(Items.f_42399_);
            }

            @Override
            public ItemStack finish(ServerLevel level, RandomSource random, int quills, ItemStack input) {
                ItemStack stew = new ItemStack(Items.f_42718_);
                // Uniform pick among the eleven STEW_EFFECTS.
                MobEffect effect = Pools.STEW_EFFECTS.get(random.m_188503_(Pools.STEW_EFFECTS.size()));
                // Duration grows linearly with quills: 0 quills give 100 and 3 give 280.
                SuspiciousStewItem.m_43258_(stew, effect, 100 + quills * 60);
                return stew;
            }
        };
    }

    /** Holder class, so these lists are only built on first use. */
    private static final class Pools {
        /**
         * Serves as both WOODLAND's accept test and its draw list.
         */
        static final List<Item> SAPLINGS = QuillWork.suffixed("_sapling");
        static final List<Item> TERRACOTTA = QuillWork.suffixed("_terracotta");
        static final List<Item> DYES = QuillWork.suffixed("_dye");
        /**
         * Seventeen fixed items; MEADOW's contains check scans them in order.
         */
        static final List<Item> FLOWERS = List.of(
                Items.f_41939_, Items.f_41940_, Items.f_41941_, Items.f_41942_, Items.f_41943_,
                Items.f_41944_, Items.f_41945_, Items.f_41946_, Items.f_41947_,
                Items.f_41948_, Items.f_41949_, Items.f_41950_,
                Items.f_271471_, Items.f_42206_, Items.f_42207_, Items.f_42208_, Items.f_42209_);
        /**
         * Fifteen potion pairs for SWAMP's steeping, built with Map.ofEntries because Map.of takes
         * at most ten pairs.
         */
        static final Map<Potion, Potion> STEEPS = Map.ofEntries(
                Map.entry(Potions.f_43612_, Potions.f_43613_),
                Map.entry(Potions.f_43615_, Potions.f_43616_),
                Map.entry(Potions.f_43590_, Potions.f_43591_),
                Map.entry(Potions.f_43623_, Potions.f_43581_),
                Map.entry(Potions.f_43582_, Potions.f_43583_),
                Map.entry(Potions.f_43607_, Potions.f_43608_),
                Map.entry(Potions.f_43587_, Potions.f_43589_),
                Map.entry(Potions.f_43584_, Potions.f_43586_),
                Map.entry(Potions.f_43610_, Potions.f_43611_),
                Map.entry(Potions.f_43621_, Potions.f_43622_),
                Map.entry(Potions.f_43603_, Potions.f_43604_),
                Map.entry(Potions.f_43605_, Potions.f_43606_),
                Map.entry(Potions.f_43593_, Potions.f_43594_),
                Map.entry(Potions.f_43596_, Potions.f_43597_),
                Map.entry(Potions.f_43618_, Potions.f_43620_));
        /** Effects a suspicious stew can roll. */
        static final List<MobEffect> STEW_EFFECTS = List.of(
                MobEffects.f_19611_, MobEffects.f_19603_,
                MobEffects.f_19596_, MobEffects.f_19607_,
                MobEffects.f_19608_, MobEffects.f_19605_,
                MobEffects.f_19617_, MobEffects.f_19598_,
                MobEffects.f_19618_, MobEffects.f_19614_,
                MobEffects.f_19610_);
    }
}
