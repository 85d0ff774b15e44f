/*
 * Declares the mod's 29 entity types on one DeferredRegister under the "dradador" namespace. Each
 * is a RegistryObject field whose supplier builds an EntityType from a constructor reference and a
 * MobCategory. Nothing is built when the class loads: Forge runs each supplier when the
 * entity-type registry event fires, and that only happens once register has attached ENTITY_TYPES
 * to the mod event bus. The fields resolve only from then on. Four types use MobCategory.CREATURE,
 * fourteen use MONSTER and eleven use MISC. Every MISC type also has an explicit type argument, an
 * m_20717_ call and a client factory, and no other type here has them.
 */
package com.dradador.registry;

import com.dradador.content.entity.Cut;
import com.dradador.content.entity.Doorway;
import com.dradador.content.entity.Fathom;
import com.dradador.content.entity.ForgottenRobot;
import com.dradador.content.entity.Hedgehog;
import com.dradador.content.entity.Increment;
import com.dradador.content.entity.Keened;
import com.dradador.content.entity.Litharge;
import com.dradador.content.entity.Noonmark;
import com.dradador.content.entity.Overtone;
import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.Prill;
import com.dradador.content.entity.Quench;
import com.dradador.content.entity.RatBait;
import com.dradador.content.entity.RatKing;
import com.dradador.content.entity.RingBlade;
import com.dradador.content.entity.Seamer;
import com.dradador.content.entity.Shortfall;
import com.dradador.content.entity.SparkScout;
import com.dradador.content.entity.Spatter;
import com.dradador.content.entity.Stonegnaw;
import com.dradador.content.entity.SunMark;
import com.dradador.content.entity.Sunspot;
import com.dradador.content.entity.TallyChain;
import com.dradador.content.entity.Tallymark;
import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.entity.ThrownCut;
import com.dradador.content.entity.Trental;
import com.dradador.content.entity.VoidRift;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {

    /**
     * Every entry below is added to this register during static initialisation of the class, so
     * the class has to be loaded before the entity-type registry event fires. The namespace given
     * here must match the "dradador:" prefix repeated in each builder's last call.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dradador");

    /**
     * The name passed to register and the string passed to m_20712_ are the same id written twice,
     * first as a bare path and then in namespaced form. Renaming one without the other leaves them
     * out of step, and the same holds for every entry below.
     */
    public static final RegistryObject<EntityType<ForgottenRobot>> FORGOTTEN_ROBOT = ENTITY_TYPES.register(
            "forgotten_robot",
            () -> EntityType.Builder.m_20704_(ForgottenRobot::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.2F)
                    .m_20702_(10)
                    .m_20712_("dradador:forgotten_robot"));

    /**
     * Built the same way as FORGOTTEN_ROBOT, and also a CREATURE. Each supplier makes its own
     * fresh builder, so no builder state is shared between entries.
     */
    public static final RegistryObject<EntityType<SparkScout>> SPARK_SCOUT = ENTITY_TYPES.register(
            "spark_scout",
            () -> EntityType.Builder.m_20704_(SparkScout::new, MobCategory.CREATURE)
                    .m_20699_(0.5F, 1.0F)
                    .m_20702_(10)
                    .m_20712_("dradador:spark_scout"));

    /**
     * This CREATURE passes 8 to m_20702_, where the other three CREATURE entries pass 10.
     */
    public static final RegistryObject<EntityType<Stonegnaw>> STONEGNAW = ENTITY_TYPES.register(
            "stonegnaw",
            () -> EntityType.Builder.m_20704_(Stonegnaw::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 0.7F)
                    .m_20702_(8)
                    .m_20712_("dradador:stonegnaw"));

    /**
     * This is the first MONSTER entry, which groups it with hostile mobs in the game's
     * per-category mob handling rather than with the CREATURE entries above.
     */
    public static final RegistryObject<EntityType<Seamer>> SEAMER = ENTITY_TYPES.register(
            "seamer",
            () -> EntityType.Builder.m_20704_(Seamer::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 1.95F)
                    .m_20702_(10)
                    .m_20712_("dradador:seamer"));

    /**
     * The explicit <ThreadPatch> type argument fixes the builder's entity type from the start,
     * because Java does not infer it back through the chained calls from the field's declared
     * type. setCustomClientFactory takes a second constructor reference, which the client uses to
     * build the entity from a Forge spawn message, so ThreadPatch must offer both constructor
     * shapes.
     */
    public static final RegistryObject<EntityType<ThreadPatch>> THREAD_PATCH = ENTITY_TYPES.register(
            "thread_patch",
            () -> EntityType.Builder.<ThreadPatch>m_20704_(ThreadPatch::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(8)
                    .m_20717_(20)
                    .setCustomClientFactory(ThreadPatch::new)
                    .m_20712_("dradador:thread_patch"));

    /**
     * Adds m_20719_() before m_20702_. The same call appears in SUNSPOT, SUN_MARK, SHORTFALL,
     * TALLY_CHAIN, QUENCH, PRILL, LITHARGE, SPATTER, CUT, THROWN_CUT, DOORWAY and OVERTONE, and
     * the other fifteen entries leave it out.
     */
    public static final RegistryObject<EntityType<Noonmark>> NOONMARK = ENTITY_TYPES.register(
            "noonmark",
            () -> EntityType.Builder.m_20704_(Noonmark::new, MobCategory.MONSTER)
                    .m_20699_(1.9F, 5.3F)
                    .m_20719_()
                    .m_20702_(16)
                    .m_20712_("dradador:noonmark"));

    /**
     * This MONSTER calls m_20719_ and takes the same m_20699_ arguments as TALLYMARK, which does
     * not call it.
     */
    public static final RegistryObject<EntityType<Sunspot>> SUNSPOT = ENTITY_TYPES.register(
            "sunspot",
            () -> EntityType.Builder.m_20704_(Sunspot::new, MobCategory.MONSTER)
                    .m_20699_(0.55F, 0.55F)
                    .m_20719_()
                    .m_20702_(10)
                    .m_20712_("dradador:sunspot"));

    /**
     * Follows the THREAD_PATCH pattern of type argument, m_20717_ and client factory, but passes 2
     * to m_20717_ and also calls m_20719_.
     */
    public static final RegistryObject<EntityType<SunMark>> SUN_MARK = ENTITY_TYPES.register(
            "sun_mark",
            () -> EntityType.Builder.<SunMark>m_20704_(SunMark::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(2)
                    .setCustomClientFactory(SunMark::new)
                    .m_20712_("dradador:sun_mark"));

    /**
     * This MONSTER has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<Fathom>> FATHOM = ENTITY_TYPES.register(
            "fathom",
            () -> EntityType.Builder.m_20704_(Fathom::new, MobCategory.MONSTER)
                    .m_20699_(1.4F, 3.1F)
                    .m_20702_(20)
                    .m_20712_("dradador:fathom"));

    /**
     * A MISC entry without m_20719_, the same as THREAD_PATCH, RAT_BAIT and VOID_RIFT, and like
     * them it still needs both constructor shapes for its two factories.
     */
    public static final RegistryObject<EntityType<RingBlade>> RING_BLADE = ENTITY_TYPES.register(
            "ring_blade",
            () -> EntityType.Builder.<RingBlade>m_20704_(RingBlade::new, MobCategory.MISC)
                    .m_20699_(0.95F, 0.4F)
                    .m_20702_(20)
                    .m_20717_(1)
                    .setCustomClientFactory(RingBlade::new)
                    .m_20712_("dradador:ring_blade"));

    /**
     * This MONSTER calls m_20719_ and passes 20 to m_20702_.
     */
    public static final RegistryObject<EntityType<Shortfall>> SHORTFALL = ENTITY_TYPES.register(
            "shortfall",
            () -> EntityType.Builder.m_20704_(Shortfall::new, MobCategory.MONSTER)
                    .m_20699_(1.2F, 3.5F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20712_("dradador:shortfall"));

    /**
     * This MONSTER passes 10 to m_20702_ and has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<Tallymark>> TALLYMARK = ENTITY_TYPES.register(
            "tallymark",
            () -> EntityType.Builder.m_20704_(Tallymark::new, MobCategory.MONSTER)
                    .m_20699_(0.55F, 0.55F)
                    .m_20702_(10)
                    .m_20712_("dradador:tallymark"));

    /**
     * This MISC entry combines m_20719_ with an m_20717_ value of 1.
     */
    public static final RegistryObject<EntityType<TallyChain>> TALLY_CHAIN = ENTITY_TYPES.register(
            "tally_chain",
            () -> EntityType.Builder.<TallyChain>m_20704_(TallyChain::new, MobCategory.MISC)
                    .m_20699_(0.8F, 0.8F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(1)
                    .setCustomClientFactory(TallyChain::new)
                    .m_20712_("dradador:tally_chain"));

    /**
     * This MONSTER has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<RatKing>> RAT_KING = ENTITY_TYPES.register(
            "rat_king",
            () -> EntityType.Builder.m_20704_(RatKing::new, MobCategory.MONSTER)
                    .m_20699_(1.4F, 2.7F)
                    .m_20702_(20)
                    .m_20712_("dradador:rat_king"));

    /**
     * A MONSTER with the same m_20702_ value of 10 as TALLYMARK.
     */
    public static final RegistryObject<EntityType<PlagueRat>> PLAGUE_RAT = ENTITY_TYPES.register(
            "plague_rat",
            () -> EntityType.Builder.m_20704_(PlagueRat::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 0.5F)
                    .m_20702_(10)
                    .m_20712_("dradador:plague_rat"));

    /**
     * A MISC entry that passes 20 to m_20717_ and 8 to m_20702_, the same values THREAD_PATCH
     * uses.
     */
    public static final RegistryObject<EntityType<RatBait>> RAT_BAIT = ENTITY_TYPES.register(
            "rat_bait",
            () -> EntityType.Builder.<RatBait>m_20704_(RatBait::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.35F)
                    .m_20702_(8)
                    .m_20717_(20)
                    .setCustomClientFactory(RatBait::new)
                    .m_20712_("dradador:rat_bait"));

    /**
     * This MONSTER calls m_20719_.
     */
    public static final RegistryObject<EntityType<Quench>> QUENCH = ENTITY_TYPES.register(
            "quench",
            () -> EntityType.Builder.m_20704_(Quench::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.6F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20712_("dradador:quench"));

    /**
     * This MONSTER has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<Increment>> INCREMENT = ENTITY_TYPES.register(
            "increment",
            () -> EntityType.Builder.m_20704_(Increment::new, MobCategory.MONSTER)
                    .m_20699_(1.4F, 3.0F)
                    .m_20702_(20)
                    .m_20712_("dradador:increment"));

    /**
     * This MONSTER calls m_20719_.
     */
    public static final RegistryObject<EntityType<Prill>> PRILL = ENTITY_TYPES.register(
            "prill",
            () -> EntityType.Builder.m_20704_(Prill::new, MobCategory.MONSTER)
                    .m_20699_(1.3F, 2.0F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20712_("dradador:prill"));

    /**
     * A MISC entry with m_20719_ that passes 10 to m_20717_.
     */
    public static final RegistryObject<EntityType<Litharge>> LITHARGE = ENTITY_TYPES.register(
            "litharge",
            () -> EntityType.Builder.<Litharge>m_20704_(Litharge::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.3F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(10)
                    .setCustomClientFactory(Litharge::new)
                    .m_20712_("dradador:litharge"));

    /**
     * A MISC entry with m_20719_ and an m_20717_ value of 1.
     */
    public static final RegistryObject<EntityType<Spatter>> SPATTER = ENTITY_TYPES.register(
            "spatter",
            () -> EntityType.Builder.<Spatter>m_20704_(Spatter::new, MobCategory.MISC)
                    .m_20699_(0.3F, 0.3F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(1)
                    .setCustomClientFactory(Spatter::new)
                    .m_20712_("dradador:spatter"));

    /**
     * A MISC entry with m_20719_ that passes 4 to m_20717_.
     */
    public static final RegistryObject<EntityType<Cut>> CUT = ENTITY_TYPES.register(
            "cut",
            () -> EntityType.Builder.<Cut>m_20704_(Cut::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(4)
                    .setCustomClientFactory(Cut::new)
                    .m_20712_("dradador:cut"));

    /**
     * This is a separate type from CUT, so it has its own id and its own pair of Cut-style
     * constructors in ThrownCut.
     */
    public static final RegistryObject<EntityType<ThrownCut>> THROWN_CUT = ENTITY_TYPES.register(
            "thrown_cut",
            () -> EntityType.Builder.<ThrownCut>m_20704_(ThrownCut::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.3F)
                    .m_20719_()
                    .m_20702_(20)
                    .m_20717_(1)
                    .setCustomClientFactory(ThrownCut::new)
                    .m_20712_("dradador:thrown_cut"));

    /**
     * A MISC entry that passes 4 to m_20702_ and 40 to m_20717_, the smallest and the largest of
     * those values in this class.
     */
    public static final RegistryObject<EntityType<Doorway>> DOORWAY = ENTITY_TYPES.register(
            "doorway",
            () -> EntityType.Builder.<Doorway>m_20704_(Doorway::new, MobCategory.MISC)
                    .m_20699_(0.2F, 0.2F)
                    .m_20719_()
                    .m_20702_(4)
                    .m_20717_(40)
                    .setCustomClientFactory(Doorway::new)
                    .m_20712_("dradador:doorway"));

    /**
     * A MISC entry without m_20719_.
     */
    public static final RegistryObject<EntityType<VoidRift>> VOID_RIFT = ENTITY_TYPES.register(
            "void_rift",
            () -> EntityType.Builder.<VoidRift>m_20704_(VoidRift::new, MobCategory.MISC)
                    .m_20699_(0.6F, 2.0F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .setCustomClientFactory(VoidRift::new)
                    .m_20712_("dradador:void_rift"));

    /**
     * This MONSTER has no m_20719_ call.
     */
    public static final RegistryObject<EntityType<Trental>> TRENTAL = ENTITY_TYPES.register(
            "trental",
            () -> EntityType.Builder.m_20704_(Trental::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 3.4F)
                    .m_20702_(20)
                    .m_20712_("dradador:trental"));

    /**
     * This MONSTER passes 12 to m_20702_.
     */
    public static final RegistryObject<EntityType<Keened>> KEENED = ENTITY_TYPES.register(
            "keened",
            () -> EntityType.Builder.m_20704_(Keened::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 1.95F)
                    .m_20702_(12)
                    .m_20712_("dradador:keened"));

    /**
     * This MONSTER calls m_20719_ and passes 24 to m_20702_, the largest such value here.
     */
    public static final RegistryObject<EntityType<Overtone>> OVERTONE = ENTITY_TYPES.register(
            "overtone",
            () -> EntityType.Builder.m_20704_(Overtone::new, MobCategory.MONSTER)
                    .m_20699_(1.0F, 3.2F)
                    .m_20719_()
                    .m_20702_(24)
                    .m_20712_("dradador:overtone"));

    /**
     * The fourth and last CREATURE entry.
     */
    public static final RegistryObject<EntityType<Hedgehog>> HEDGEHOG = ENTITY_TYPES.register(
            "hedgehog",
            () -> EntityType.Builder.m_20704_(Hedgehog::new, MobCategory.CREATURE)
                    .m_20699_(0.8F, 0.7F)
                    .m_20702_(10)
                    .m_20712_("dradador:hedgehog"));

    /**
     * The constructor is private so the class serves only as a holder for static registry fields.
     */
    private ModEntities() {
    }

    /**
     * Must be called with the mod event bus while the mod is being constructed. DeferredRegister
     * then listens for the registry event and runs every supplier above, and if this is never
     * called, every field stays unresolved.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
