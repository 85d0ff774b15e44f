/*
 * Declares the mod's sound events as static handles, each queued on one deferred register for the
 * Forge sound-event registry under the "dradador" namespace. Each field passes a dotted name to
 * the private register(String). That method adds a lazy supplier to SOUNDS and returns the
 * RegistryObject that other code keeps. Static field initializers run top to bottom the first time
 * the class is touched, so every entry below is already queued when register(IEventBus) attaches
 * SOUNDS to the mod event bus. The handles hold a SoundEvent only after that bus has fired the
 * registry event.
 */
package com.dradador.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's sound events.
 *
 * <p>{@link #register(IEventBus)} must be called on the mod event bus.
 */
public final class ModSounds {

    /**
     * SOUNDS has to stay above every field that calls register(String). Static initializers run in
     * source order, so a field placed higher would reach SOUNDS.register while SOUNDS is still
     * null, and class initialization would fail with a NullPointerException. The "dradador"
     * argument sets the namespace of each registry id. It has to stay equal to the literal in
     * register(String), or each entry's registry id and sound location would stop matching.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "dradador");

    /**
     * Queues one entry and returns its handle. For example, register("winding_table.wind") queues
     * an entry whose registry id and sound location are both dradador:winding_table.wind. The
     * returned RegistryObject resolves to that SoundEvent only after register(IEventBus) has
     * attached SOUNDS and the registry has fired. In this class the helper is called only from
     * static field initializers, and those all run during class initialization, before attachment.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        // The supplier is not run here: the SoundEvent is only built when the registry fires on
        // the mod bus. Each name becomes both the registry path and the sound location under
        // "dradador", so two fields with the same name would clash when the registry fires.
        // Names must be valid resource paths, such as lowercase words joined by dots or
        // underscores. Each one has to match a key in the mod's sounds.json.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("dradador", name)));
    }

    /* ==== item sounds ================================================ */

    public static final RegistryObject<SoundEvent> WINDING_START  = register("winding_table.start");
    /**
     * The Java field name and the registered name need not agree: WINDING_LOOP registers
     * "winding_table.wind", so any lookup by id uses "wind", not "loop". Renaming a field changes
     * only the Java handle, while editing the string changes the registry id itself.
     */
    public static final RegistryObject<SoundEvent> WINDING_LOOP   = register("winding_table.wind");
    public static final RegistryObject<SoundEvent> WINDING_TIGHTEN = register("winding_table.tighten");
    public static final RegistryObject<SoundEvent> WINDING_AWAKEN = register("winding_table.awaken");

    /**
     * Ids are compared as whole strings, so the "truing_ring." prefix keeps these four apart from
     * entries in other groups that end in the same word.
     */
    public static final RegistryObject<SoundEvent> RING_ARM   = register("truing_ring.arm");
    public static final RegistryObject<SoundEvent> RING_ALIGN = register("truing_ring.align");
    public static final RegistryObject<SoundEvent> RING_TRUE  = register("truing_ring.true");
    public static final RegistryObject<SoundEvent> RING_FAIL  = register("truing_ring.fail");

    /* the mend cloth */
    public static final RegistryObject<SoundEvent> CLOTH_DEVOUR      = register("shadow.devour");
    /**
     * Although these fields are prefixed CLOTH_, their ids sit under "shadow.". For example,
     * CLOTH_SLASH becomes dradador:shadow.slash and CLOTH_VOID_SLASH becomes
     * dradador:shadow.void_slash, where the underscore is a legal path character.
     */
    public static final RegistryObject<SoundEvent> CLOTH_SLASH       = register("shadow.slash");
    public static final RegistryObject<SoundEvent> CLOTH_VOID_SLASH  = register("shadow.void_slash");
    public static final RegistryObject<SoundEvent> CLOTH_BRACE       = register("shadow.brace");
    public static final RegistryObject<SoundEvent> CLOTH_THREAD      = register("shadow.thread");
    /**
     * CLOTH_SAVE is another case where field and id differ: its id is dradador:shadow.last_stitch,
     * so searching resources for the word "save" will not find it.
     */
    public static final RegistryObject<SoundEvent> CLOTH_SAVE        = register("shadow.last_stitch");

    /* ==== the Seamer ================================================= */

    public static final RegistryObject<SoundEvent> SEAMER_IDLE    = register("entity.seamer.ambient");
    /**
     * Every *_IDLE field in this class registers a name ending in ".ambient". For example,
     * SEAMER_IDLE gives dradador:entity.seamer.ambient, so the ambient sound of each group is
     * found under "ambient", never "idle".
     */
    public static final RegistryObject<SoundEvent> SEAMER_HURT    = register("entity.seamer.hurt");
    public static final RegistryObject<SoundEvent> SEAMER_DEATH   = register("entity.seamer.death");
    public static final RegistryObject<SoundEvent> SEAMER_LUNGE   = register("entity.seamer.lunge");
    public static final RegistryObject<SoundEvent> SEAMER_VANISH  = register("entity.seamer.vanish");

    /* ==== the Noonmark =============================================== */

    public static final RegistryObject<SoundEvent> NOONMARK_SUMMON   = register("entity.noonmark.summon");
    /**
     * The Noonmark entity entries use the "entity.noonmark." prefix, while the three entries after
     * them switch to "sun.". The section comments group fields only visually and have no effect on
     * any id.
     */
    public static final RegistryObject<SoundEvent> NOONMARK_ARRIVE   = register("entity.noonmark.arrive");
    public static final RegistryObject<SoundEvent> NOONMARK_IDLE     = register("entity.noonmark.ambient");
    public static final RegistryObject<SoundEvent> NOONMARK_HURT     = register("entity.noonmark.hurt");
    public static final RegistryObject<SoundEvent> NOONMARK_DEATH    = register("entity.noonmark.death");
    public static final RegistryObject<SoundEvent> NOONMARK_CAST     = register("entity.noonmark.cast");
    public static final RegistryObject<SoundEvent> NOONMARK_CALL     = register("entity.noonmark.call");
    public static final RegistryObject<SoundEvent> NOONMARK_SPOT     = register("entity.noonmark.spot");
    public static final RegistryObject<SoundEvent> NOONMARK_GLARE    = register("entity.noonmark.glare");

    /* the strokes */
    public static final RegistryObject<SoundEvent> NOONMARK_MARK  = register("sun.mark");
    /**
     * NOONMARK_MARK, NOONMARK_BEAM and NOONMARK_GUTTER register as dradador:sun.mark,
     * dradador:sun.beam and dradador:sun.gutter; the NOONMARK_ prefix exists only on the Java
     * side.
     */
    public static final RegistryObject<SoundEvent> NOONMARK_BEAM   = register("sun.beam");
    public static final RegistryObject<SoundEvent> NOONMARK_GUTTER = register("sun.gutter");

    /* ==== the Fathom ================================================= */

    public static final RegistryObject<SoundEvent> FATHOM_SUMMON  = register("entity.fathom.summon");
    /**
     * Many entity groups reuse last segments such as summon, arrive, hurt and death. Each is still
     * a separate entry because the full path differs, for example entity.fathom.arrive versus
     * entity.noonmark.arrive.
     */
    public static final RegistryObject<SoundEvent> FATHOM_ARRIVE  = register("entity.fathom.arrive");
    public static final RegistryObject<SoundEvent> FATHOM_IDLE    = register("entity.fathom.ambient");
    public static final RegistryObject<SoundEvent> FATHOM_HURT    = register("entity.fathom.hurt");
    public static final RegistryObject<SoundEvent> FATHOM_DEATH   = register("entity.fathom.death");

    public static final RegistryObject<SoundEvent> FATHOM_BEAT    = register("entity.fathom.beat");
    public static final RegistryObject<SoundEvent> FATHOM_STOOP   = register("entity.fathom.stoop");
    /**
     * FATHOM_TOLL (dradador:entity.fathom.toll) and OVERTONE_TOLL (dradador:entity.overtone.toll)
     * share a field suffix and a last segment but not a path, so both register. Only two fields
     * passing the very same string would clash.
     */
    public static final RegistryObject<SoundEvent> FATHOM_TOLL    = register("entity.fathom.toll");
    public static final RegistryObject<SoundEvent> FATHOM_RECALL  = register("entity.fathom.recall");

    /* the Blade Of Depths — blade sounds */
    public static final RegistryObject<SoundEvent> FATHOM_THROW = register("blade.throw");
    /**
     * These FATHOM_ fields register under "blade.", so FATHOM_THROW is dradador:blade.throw. It is
     * a separate entry from VATARLS_THROW at dradador:entity.vatarls.throw.
     */
    public static final RegistryObject<SoundEvent> FATHOM_BITE  = register("blade.bite");
    public static final RegistryObject<SoundEvent> FATHOM_PLANT = register("blade.plant");
    public static final RegistryObject<SoundEvent> FATHOM_HANG  = register("blade.hang");

    /* ==== bounce boots =============================================== */

    public static final RegistryObject<SoundEvent> BOOTS_LIFT   = register("boots.lift");
    /**
     * Boot ids have the two-segment form "boots.<action>". BOOTS_STRIKE here is
     * dradador:boots.strike, kept apart by its prefix from SHORTFALL_STRIKE at
     * entity.shortfall.strike and TALLY_STRIKE at tally.strike.
     */
    public static final RegistryObject<SoundEvent> BOOTS_FOLD   = register("boots.fold");
    public static final RegistryObject<SoundEvent> BOOTS_STRIKE = register("boots.strike");
    public static final RegistryObject<SoundEvent> BOOTS_LAND   = register("boots.land");

    /* ==== the Shortfall ============================================== */

    public static final RegistryObject<SoundEvent> SHORTFALL_SUMMON   = register("entity.shortfall.summon");
    /**
     * Besides summon, arrive, ambient, hurt and death, the Shortfall group adds level, audit,
     * miscount and strike, all under "entity.shortfall.".
     */
    public static final RegistryObject<SoundEvent> SHORTFALL_ARRIVE    = register("entity.shortfall.arrive");
    public static final RegistryObject<SoundEvent> SHORTFALL_IDLE      = register("entity.shortfall.ambient");
    public static final RegistryObject<SoundEvent> SHORTFALL_HURT      = register("entity.shortfall.hurt");
    public static final RegistryObject<SoundEvent> SHORTFALL_DEATH     = register("entity.shortfall.death");
    public static final RegistryObject<SoundEvent> SHORTFALL_LEVEL     = register("entity.shortfall.level");
    public static final RegistryObject<SoundEvent> SHORTFALL_AUDIT     = register("entity.shortfall.audit");
    public static final RegistryObject<SoundEvent> SHORTFALL_MISCOUNT  = register("entity.shortfall.miscount");
    public static final RegistryObject<SoundEvent> SHORTFALL_STRIKE    = register("entity.shortfall.strike");

    /* ==== chain coin ================================================= */

    public static final RegistryObject<SoundEvent> CHAIN_CAST       = register("chain.cast");
    /**
     * CHAIN_BEAT (dradador:chain.beat) is one of four "beat" entries, alongside
     * entity.fathom.beat, entity.overtone.beat and vatarls_bench.beat. Each resolves to its own
     * SoundEvent.
     */
    public static final RegistryObject<SoundEvent> CHAIN_REEL       = register("chain.reel");
    public static final RegistryObject<SoundEvent> CHAIN_BEAT       = register("chain.beat");
    public static final RegistryObject<SoundEvent> CHAIN_COUNTED    = register("chain.counted");
    public static final RegistryObject<SoundEvent> CHAIN_RECOIL     = register("chain.recoil");
    public static final RegistryObject<SoundEvent> CHAIN_SNAP       = register("chain.snap");

    /* ==== the Tallymark ============================================== */

    public static final RegistryObject<SoundEvent> TALLYMARK_IDLE   = register("entity.tallymark.ambient");
    /**
     * This group spells its last segment "die", not "death": TALLYMARK_DIE registers
     * dradador:entity.tallymark.die, so anything looking it up by id must use "die". The same
     * spelling is used by SUNSPOT_DIE, RAT_DIE and KEENED_DIE.
     */
    public static final RegistryObject<SoundEvent> TALLYMARK_HURT   = register("entity.tallymark.hurt");
    public static final RegistryObject<SoundEvent> TALLYMARK_DIE    = register("entity.tallymark.die");


    /* the Tally */
    public static final RegistryObject<SoundEvent> TALLY_CUT    = register("tally.cut");
    /**
     * Tally ids take the "tally." prefix without "entity.", so TALLY_REFUND is
     * dradador:tally.refund and shares no path with the Tallymark entity entries above.
     */
    public static final RegistryObject<SoundEvent> TALLY_PULL   = register("tally.pull");
    public static final RegistryObject<SoundEvent> TALLY_STRIKE = register("tally.strike");
    public static final RegistryObject<SoundEvent> TALLY_REFUND = register("tally.refund");

    /* ==== sun coins ================================================== */

    public static final RegistryObject<SoundEvent> SUNSPOT_IDLE  = register("entity.sunspot.ambient");
    /**
     * SUNSPOT_DIE registers dradador:entity.sunspot.die, with the "die" spelling rather than
     * "death".
     */
    public static final RegistryObject<SoundEvent> SUNSPOT_DIE   = register("entity.sunspot.die");
    /* ==== the Rat King =============================================== */

    public static final RegistryObject<SoundEvent> RAT_KING_SUMMON  = register("entity.rat_king.summon");
    /**
     * The Rat King path segment is "rat_king", the lowercase form of the field prefix RAT_KING_.
     * RAT_KING_ARRIVE therefore becomes dradador:entity.rat_king.arrive.
     */
    public static final RegistryObject<SoundEvent> RAT_KING_ARRIVE  = register("entity.rat_king.arrive");
    public static final RegistryObject<SoundEvent> RAT_KING_IDLE    = register("entity.rat_king.ambient");
    public static final RegistryObject<SoundEvent> RAT_KING_HURT    = register("entity.rat_king.hurt");
    public static final RegistryObject<SoundEvent> RAT_KING_DEATH   = register("entity.rat_king.death");
    public static final RegistryObject<SoundEvent> RAT_KING_CALL    = register("entity.rat_king.call");
    public static final RegistryObject<SoundEvent> RAT_KING_BREATH  = register("entity.rat_king.breath");
    public static final RegistryObject<SoundEvent> RAT_KING_SWEEP   = register("entity.rat_king.sweep");
    public static final RegistryObject<SoundEvent> RAT_KING_BURROW  = register("entity.rat_king.burrow");
    public static final RegistryObject<SoundEvent> RAT_KING_SHED    = register("entity.rat_king.shed");
    public static final RegistryObject<SoundEvent> RAT_KING_SHATTER = register("entity.rat_king.shatter");
    public static final RegistryObject<SoundEvent> RAT_KING_REFORM  = register("entity.rat_king.reform");
    public static final RegistryObject<SoundEvent> RAT_KING_REJOIN  = register("entity.rat_king.rejoin");

    /* ==== the plague-rats ============================================ */

    public static final RegistryObject<SoundEvent> RAT_IDLE  = register("entity.plague_rat.ambient");
    /**
     * Plague-rat fields drop "plague" from their Java names but keep it in the id. For example,
     * RAT_HURT is dradador:entity.plague_rat.hurt, and RAT_DIE uses the "die" spelling.
     */
    public static final RegistryObject<SoundEvent> RAT_HURT  = register("entity.plague_rat.hurt");
    public static final RegistryObject<SoundEvent> RAT_DIE   = register("entity.plague_rat.die");
    public static final RegistryObject<SoundEvent> RAT_STEP  = register("entity.plague_rat.step");
    public static final RegistryObject<SoundEvent> RAT_LADEN = register("entity.plague_rat.laden");

    /* the Rat's tools */
    public static final RegistryObject<SoundEvent> BAIT_PLACE  = register("rat.bait.place");
    /**
     * Ids may have more than two dotted segments, as in dradador:rat.bait.gather. The dots are
     * plain path characters and add no nesting to the registry.
     */
    public static final RegistryObject<SoundEvent> BAIT_GATHER = register("rat.bait.gather");
    public static final RegistryObject<SoundEvent> HIDE_SHRINK = register("rat.hide.shrink");
    public static final RegistryObject<SoundEvent> HIDE_GROW   = register("rat.hide.grow");
    public static final RegistryObject<SoundEvent> HIDE_WASH   = register("rat.hide.wash");

    /* ================================================================ */
    /* == the Black Quench ============================================ */
    /* ================================================================ */
    public static final RegistryObject<SoundEvent> QUENCH_SUMMON   = register("entity.quench.summon");
    /**
     * Black Quench ids use the short segment "quench", so QUENCH_ARRIVE is
     * dradador:entity.quench.arrive.
     */
    public static final RegistryObject<SoundEvent> QUENCH_ARRIVE   = register("entity.quench.arrive");
    public static final RegistryObject<SoundEvent> QUENCH_IDLE     = register("entity.quench.ambient");
    public static final RegistryObject<SoundEvent> QUENCH_HURT     = register("entity.quench.hurt");
    public static final RegistryObject<SoundEvent> QUENCH_DEATH    = register("entity.quench.death");
    public static final RegistryObject<SoundEvent> QUENCH_SWING     = register("entity.quench.swing");
    public static final RegistryObject<SoundEvent> QUENCH_EMBER     = register("entity.quench.ember");
    public static final RegistryObject<SoundEvent> QUENCH_RIME      = register("entity.quench.rime");
    public static final RegistryObject<SoundEvent> QUENCH_PARRY     = register("entity.quench.parry");
    public static final RegistryObject<SoundEvent> QUENCH_PLOUGH  = register("entity.quench.plough");
    /**
     * QUENCH_QUENCHBREAK repeats the group word inside its last segment, giving
     * dradador:entity.quench.quenchbreak, a single word with no separator.
     */
    public static final RegistryObject<SoundEvent> QUENCH_QUENCHBREAK= register("entity.quench.quenchbreak");
    public static final RegistryObject<SoundEvent> QUENCH_SNAP      = register("entity.quench.snap");
    public static final RegistryObject<SoundEvent> QUENCH_TURN      = register("entity.quench.turn");

    /* ================================================================ */
    /* == the Prill ===================================================== */
    /* ================================================================ */
    public static final RegistryObject<SoundEvent> PRILL_SUMMON    = register("entity.prill.summon");
    /**
     * Prill ids follow the same "entity.<name>.<action>" shape, so PRILL_IDLE is
     * dradador:entity.prill.ambient.
     */
    public static final RegistryObject<SoundEvent> PRILL_IDLE      = register("entity.prill.ambient");
    public static final RegistryObject<SoundEvent> PRILL_HURT      = register("entity.prill.hurt");
    public static final RegistryObject<SoundEvent> PRILL_DEATH      = register("entity.prill.death");
    public static final RegistryObject<SoundEvent> PRILL_SPATTER   = register("entity.prill.spatter");
    public static final RegistryObject<SoundEvent> PRILL_BLAST    = register("entity.prill.blast");
    public static final RegistryObject<SoundEvent> PRILL_SOAK      = register("entity.prill.soak");
    public static final RegistryObject<SoundEvent> PRILL_SWALLOW      = register("entity.prill.swallow");
    public static final RegistryObject<SoundEvent> PRILL_CHILL      = register("entity.prill.chill");
    public static final RegistryObject<SoundEvent> PRILL_CRUST      = register("entity.prill.crust");
    public static final RegistryObject<SoundEvent> PRILL_BRIGHTEN         = register("entity.prill.brighten");

    /**
     * PRILL_FLASH and PRILL_FINISH continue the "entity.prill." group after a blank line; the gap
     * is layout only.
     */
    public static final RegistryObject<SoundEvent> PRILL_FLASH         = register("entity.prill.flash");
    public static final RegistryObject<SoundEvent> PRILL_FINISH        = register("entity.prill.finish");

    /**
     * The Trental group has no section comment but follows the same shape. For example,
     * TRENTAL_READ is dradador:entity.trental.read.
     */
    public static final RegistryObject<SoundEvent> TRENTAL_SUMMON    = register("entity.trental.summon");
    public static final RegistryObject<SoundEvent> TRENTAL_ARRIVE    = register("entity.trental.arrive");
    public static final RegistryObject<SoundEvent> TRENTAL_IDLE      = register("entity.trental.ambient");
    public static final RegistryObject<SoundEvent> TRENTAL_HURT      = register("entity.trental.hurt");
    public static final RegistryObject<SoundEvent> TRENTAL_DEATH      = register("entity.trental.death");
    public static final RegistryObject<SoundEvent> TRENTAL_READ      = register("entity.trental.read");
    public static final RegistryObject<SoundEvent> TRENTAL_RAISE      = register("entity.trental.raise");
    public static final RegistryObject<SoundEvent> TRENTAL_RETURN      = register("entity.trental.return");
    public static final RegistryObject<SoundEvent> TRENTAL_BLOT      = register("entity.trental.blot");
    public static final RegistryObject<SoundEvent> TRENTAL_REFUSE      = register("entity.trental.refuse");
    public static final RegistryObject<SoundEvent> TRENTAL_RELEASED      = register("entity.trental.released");

    /**
     * TRENTAL_DIG (dradador:entity.trental.dig) and KEENED_DIG (dradador:entity.keened.dig) are
     * two separate entries with the same last segment.
     */
    public static final RegistryObject<SoundEvent> TRENTAL_DIG       = register("entity.trental.dig");
    public static final RegistryObject<SoundEvent> TRENTAL_SPADE     = register("entity.trental.spade");
    public static final RegistryObject<SoundEvent> TRENTAL_FOUND     = register("entity.trental.found");
    public static final RegistryObject<SoundEvent> TRENTAL_DIRGE     = register("entity.trental.dirge");

    public static final RegistryObject<SoundEvent> KEENED_IDLE    = register("entity.keened.ambient");
    public static final RegistryObject<SoundEvent> KEENED_HURT   = register("entity.keened.hurt");
    public static final RegistryObject<SoundEvent> KEENED_DIE = register("entity.keened.die");

    public static final RegistryObject<SoundEvent> KEENED_MOURN      = register("entity.keened.mourn");
    public static final RegistryObject<SoundEvent> KEENED_DIG    = register("entity.keened.dig");
    /**
     * KEENED_SWALLOW is dradador:entity.keened.swallow, a separate entry from PRILL_SWALLOW at
     * entity.prill.swallow.
     */
    public static final RegistryObject<SoundEvent> KEENED_SWALLOW     = register("entity.keened.swallow");
    public static final RegistryObject<SoundEvent> KEENED_STRUCK      = register("entity.keened.struck");

    /**
     * DIPTYCH_READ registers dradador:diptych.read, distinct from TRENTAL_READ at
     * dradador:entity.trental.read because the paths differ.
     */
    public static final RegistryObject<SoundEvent> DIPTYCH_READ = register("diptych.read");
    public static final RegistryObject<SoundEvent> DIPTYCH_RUB  = register("diptych.rub");

    /* ──────────────── the Overtone ─────────────── */
    public static final RegistryObject<SoundEvent> OVERTONE_SUMMON    = register("entity.overtone.summon");
    /**
     * The Overtone group holds twenty-three entries, all under "entity.overtone.". For example,
     * OVERTONE_ARRIVE is dradador:entity.overtone.arrive.
     */
    public static final RegistryObject<SoundEvent> OVERTONE_ARRIVE    = register("entity.overtone.arrive");
    public static final RegistryObject<SoundEvent> OVERTONE_IDLE      = register("entity.overtone.ambient");
    public static final RegistryObject<SoundEvent> OVERTONE_HURT      = register("entity.overtone.hurt");
    public static final RegistryObject<SoundEvent> OVERTONE_DEATH     = register("entity.overtone.death");
    public static final RegistryObject<SoundEvent> OVERTONE_BEAT      = register("entity.overtone.beat");
    public static final RegistryObject<SoundEvent> OVERTONE_DOWNBEAT  = register("entity.overtone.downbeat");
    /**
     * OVERTONE_COUNT_IN maps to "count_in" with an underscore. Resource paths allow only lowercase
     * letters, digits and / . _ -, so a space or capital would not be accepted.
     */
    public static final RegistryObject<SoundEvent> OVERTONE_COUNT_IN  = register("entity.overtone.count_in");
    public static final RegistryObject<SoundEvent> OVERTONE_CADENCE   = register("entity.overtone.cadence");
    public static final RegistryObject<SoundEvent> OVERTONE_CUT       = register("entity.overtone.cut");
    public static final RegistryObject<SoundEvent> OVERTONE_DAMPED    = register("entity.overtone.damped");
    public static final RegistryObject<SoundEvent> OVERTONE_BATON     = register("entity.overtone.baton");
    public static final RegistryObject<SoundEvent> OVERTONE_DRUM      = register("entity.overtone.drum");
    public static final RegistryObject<SoundEvent> OVERTONE_HORN      = register("entity.overtone.horn");
    public static final RegistryObject<SoundEvent> OVERTONE_STRING    = register("entity.overtone.string");
    public static final RegistryObject<SoundEvent> OVERTONE_PLUCK     = register("entity.overtone.pluck");
    public static final RegistryObject<SoundEvent> OVERTONE_BELL      = register("entity.overtone.bell");
    public static final RegistryObject<SoundEvent> OVERTONE_TOLL      = register("entity.overtone.toll");
    public static final RegistryObject<SoundEvent> OVERTONE_PIPE      = register("entity.overtone.pipe");
    public static final RegistryObject<SoundEvent> OVERTONE_ECHO      = register("entity.overtone.echo");
    public static final RegistryObject<SoundEvent> OVERTONE_CYMBAL    = register("entity.overtone.cymbal");
    public static final RegistryObject<SoundEvent> OVERTONE_REST      = register("entity.overtone.rest");
    public static final RegistryObject<SoundEvent> OVERTONE_RESUME    = register("entity.overtone.resume");

    /* ──────────────── the fork ─────────────── */
    public static final RegistryObject<SoundEvent> FORK_TUNE      = register("fork.tune");
    /**
     * Fork ids use "fork." without "entity.". FORK_REFUSE is dradador:fork.refuse, a separate
     * entry from TRENTAL_REFUSE at entity.trental.refuse.
     */
    public static final RegistryObject<SoundEvent> FORK_STRUM     = register("fork.strum");
    public static final RegistryObject<SoundEvent> FORK_REFUSE    = register("fork.refuse");

    /* ──────────────── The Hedgehog ─────────────── */
    public static final RegistryObject<SoundEvent> HEDGEHOG_AMBIENT = register("entity.hedgehog.ambient");
    /**
     * HEDGEHOG_AMBIENT is the one ambient handle in this class not named *_IDLE, yet its id,
     * dradador:entity.hedgehog.ambient, follows the same ".ambient" pattern.
     */
    public static final RegistryObject<SoundEvent> HEDGEHOG_HURT    = register("entity.hedgehog.hurt");
    public static final RegistryObject<SoundEvent> HEDGEHOG_DEATH   = register("entity.hedgehog.death");
    public static final RegistryObject<SoundEvent> HEDGEHOG_STEP    = register("entity.hedgehog.step");
    public static final RegistryObject<SoundEvent> HEDGEHOG_CURL    = register("entity.hedgehog.curl");
    public static final RegistryObject<SoundEvent> HEDGEHOG_PIN     = register("entity.hedgehog.pin");
    public static final RegistryObject<SoundEvent> HEDGEHOG_UNPIN   = register("entity.hedgehog.unpin");
    public static final RegistryObject<SoundEvent> HEDGEHOG_WORK    = register("entity.hedgehog.work");
    public static final RegistryObject<SoundEvent> HEDGEHOG_DONE    = register("entity.hedgehog.done");
    public static final RegistryObject<SoundEvent> HEDGEHOG_DRIFT    = register("entity.hedgehog.drift");

    /* ──────────────── Vatarl's Head ─────────────── */
    public static final RegistryObject<SoundEvent> VATARLS_SUMMON = register("entity.vatarls.summon");
    /**
     * The path segment is "vatarls" with no apostrophe, since resource paths accept only lowercase
     * letters, digits and / . _ -. VATARLS_IDLE is dradador:entity.vatarls.ambient.
     */
    public static final RegistryObject<SoundEvent> VATARLS_IDLE   = register("entity.vatarls.ambient");
    public static final RegistryObject<SoundEvent> VATARLS_HURT   = register("entity.vatarls.hurt");
    public static final RegistryObject<SoundEvent> VATARLS_DEATH  = register("entity.vatarls.death");
    public static final RegistryObject<SoundEvent> VATARLS_RUSH   = register("entity.vatarls.rush");
    public static final RegistryObject<SoundEvent> VATARLS_LEAP    = register("entity.vatarls.leap");
    public static final RegistryObject<SoundEvent> VATARLS_SLAM    = register("entity.vatarls.slam");
    public static final RegistryObject<SoundEvent> VATARLS_THROW   = register("entity.vatarls.throw");
    public static final RegistryObject<SoundEvent> VATARLS_BLINK   = register("entity.vatarls.blink");
    public static final RegistryObject<SoundEvent> VATARLS_WRECK   = register("entity.vatarls.wreck");
    public static final RegistryObject<SoundEvent> VATARLS_EAT           = register("entity.vatarls.eat");
    public static final RegistryObject<SoundEvent> VATARLS_CHOKE        = register("entity.vatarls.choke");
    public static final RegistryObject<SoundEvent> VATARLS_HEADPHONES   = register("entity.vatarls.headphones");

    /**
     * The BENCH_ and KIT_ fields carry no VATARLS_ prefix, but their ids begin with
     * "vatarls_bench." and "vatarls_kit.". For example, BENCH_BEAT is dradador:vatarls_bench.beat
     * and KIT_CAGE is dradador:vatarls_kit.cage.
     */
    public static final RegistryObject<SoundEvent> BENCH_START   = register("vatarls_bench.start");
    public static final RegistryObject<SoundEvent> BENCH_BEAT    = register("vatarls_bench.beat");
    public static final RegistryObject<SoundEvent> BENCH_DONE    = register("vatarls_bench.done");
    public static final RegistryObject<SoundEvent> KIT_RING   = register("vatarls_kit.ring");
    public static final RegistryObject<SoundEvent> KIT_CHECK  = register("vatarls_kit.check");
    public static final RegistryObject<SoundEvent> KIT_GOAL   = register("vatarls_kit.goal");
    public static final RegistryObject<SoundEvent> KIT_CAGE   = register("vatarls_kit.cage");
    /**
     * Attaches SOUNDS to the given bus so the queued suppliers run when the sound-event registry
     * fires. Calling this static method first completes class initialization, so every field above
     * has queued its entry before attachment. It overloads the private register(String) by
     * parameter type, so outside calls with a bus resolve here.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }

    /**
     * The class holds only static members, so no instance is ever needed; together with final,
     * this keeps it from being instantiated or subclassed.
     */
    private ModSounds() {}
}
