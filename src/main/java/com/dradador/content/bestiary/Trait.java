/*
 * Lists every trait a beast row can carry, each constant built with a single Behaviour instance
 * when the enum loads. That one instance is shared by every fiend whose beast lists the trait, and
 * Fiend passes itself to each hook, so per-mob state is reached through that argument, such as the
 * scratch slots and flag bits.
 */
package com.dradador.content.bestiary;

import com.dradador.content.bestiary.trait.CalmTraits;
import com.dradador.content.bestiary.trait.CrossTraits;

/**
 * Every trait a beast can carry, each bound to the behaviour that implements it.
 */
public enum Trait {
    // ── calm ────────────────────────────────────────────────────────────
    ROOTS_AND_FLOWERS(new CalmTraits.RootsAndFlowers()),
    PRICKLY(new CalmTraits.Prickly()),
    LIGHTS_WHERE_IT_SITS(new CalmTraits.LightsWhereItSits()),
    CARRIES_WATER(new CalmTraits.CarriesWater()),
    SHELL_GARDEN(new CalmTraits.ShellGarden()),
    SKIPS_ON_WATER(new CalmTraits.SkipsOnWater()),
    INFLATES_IN_COLD(new CalmTraits.InflatesInCold()),
    BREATHES_INTO_FURNACES(new CalmTraits.BreathesIntoFurnaces()),
    DOUBLES_FLOWERS(new CalmTraits.DoublesFlowers()),
    HERDS_ITEMS(new CalmTraits.HerdsItems()),
    TILLS_BEHIND_IT(new CalmTraits.TillsBehindIt()),
    SHEDS_BURRS(new CalmTraits.ShedsBurrs()),
    REPEATS_SOUNDS(new CalmTraits.RepeatsSounds()),
    PLANTS_WHERE_IT_SLEEPS(new CalmTraits.PlantsWhereItSleeps()),
    RAINS_ON_CROPS(new CalmTraits.RainsOnCrops()),
    STACKS_TOWERS(new CalmTraits.StacksTowers()),
    DRAWS_A_TRAIL(new CalmTraits.DrawsATrail()),
    FINDS_BURIED(new CalmTraits.FindsBuried()),
    // ── cross ───────────────────────────────────────────────────────────
    MOTION_SIGHT(new CrossTraits.MotionSight()),
    SHOOTS_NEEDLES(new CrossTraits.ShootsNeedles()),
    COLLAPSES_INTO_GRAVEL(new CrossTraits.CollapsesIntoGravel()),
    LIT_WICK(new CrossTraits.LitWick()),
    STEALS_OFFHAND(new CrossTraits.StealsOffhand()),
    WALKS_ON_WATER(new CrossTraits.WalksOnWater()),
    DUNKS(new CrossTraits.Dunks()),
    MIRRORS_DAMAGE(new CrossTraits.MirrorsDamage()),
    EATS_DURABILITY(new CrossTraits.EatsDurability()),
    SPLITS_ON_DEATH(new CrossTraits.SplitsOnDeath()),
    REELS_YOU_IN(new CrossTraits.ReelsYouIn()),
    FREEZES_THE_FLOOR(new CrossTraits.FreezesTheFloor()),
    HEATS_YOUR_HAND(new CrossTraits.HeatsYourHand()),
    RINGS_FOR_HELP(new CrossTraits.RingsForHelp()),
    SLEEPS_AS_STONE(new CrossTraits.SleepsAsStone()),
    HOLDS_A_GRUDGE(new CrossTraits.HoldsAGrudge()),
    CURLS_UP(new CrossTraits.CurlsUp()),
    DRINKS_EFFECTS(new CrossTraits.DrinksEffects()),
    SWIMS_IN_SAND(new CrossTraits.SwimsInSand()),
    SPITS_SPORES(new CrossTraits.SpitsSpores()),
    WINDS_ITSELF_UP(new CrossTraits.WindsItselfUp()),
    /**
     * Ends the constant list; the trailing comma before it lets a new constant be appended on its
     * own line.
     */
    ;

    /**
     * Final and set once in the constructor, so a constant's behaviour never changes at runtime.
     */
    private final Behaviour behaviour;

    Trait(Behaviour behaviour) {
        this.behaviour = behaviour;
    }

    /**
     * Fiend calls this for each trait of its beast in every hook, in the order the beast's trait
     * list gives, not in enum order.
     */
    public Behaviour behaviour() {
        return behaviour;
    }
}
