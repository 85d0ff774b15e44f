package com.dradador.content.entity;

import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModEntities;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/**
 * A streak laid across the ground by one strike: it works the terrain once,
 * hurts whoever walks through it, and fades over its last ticks. Two cuts of
 * opposite elements crossing meet in a burst of steam (see {@link #steam}).
 *
 * The contact damage of a cut never reaches Quench.
 */
public class Cut extends Entity {

    /**
     * Synced so the client can draw the blade with its element, heading, length and fade;
     * everything else in this class stays server-side.
     */
    private static final EntityDataAccessor<Byte> ELEMENT =
            SynchedEntityData.m_135353_(Cut.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float> HEADING =
            SynchedEntityData.m_135353_(Cut.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HALF_LENGTH =
            SynchedEntityData.m_135353_(Cut.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(Cut.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> BENIGN =
            SynchedEntityData.m_135353_(Cut.class, EntityDataSerializers.f_135035_);

    /**
     * Any value other than EMBER is treated as Rime everywhere, since each check only asks whether
     * the element is EMBER.
     */
    public static final byte EMBER = 0;
    public static final byte RIME = 1;

    /** How long a cut stands before it is gone. */
    public static final int LIFETIME = 360;
    /** The last stretch of that life over which the cut fades out. */
    private static final int FADING = 80;

    /**
     * Also the half-width of the contact box and the cut-off for the corridor distance check in
     * touch.
     */
    private static final double CONTACT = 0.7;   // horizontal reach, shared by everything
    /**
     * Contact fires when the age is a multiple of this, so at ages 10, 20 and so on, never on the
     * first tick.
     */
    private static final int CONTACT_INTERVAL = 10;  // ticks between burns / cuts

    // Each element has its own vertical reach around the cut's foot level:
    //   Ember: 0.2 below, 2.8 above
    //   Rime:  0.1 below, 0.7 above — nearly flush with the ground
    private static final double EMBER_BELOW = 0.2, EMBER_ABOVE = 2.8;
    private static final double RIME_BELOW = 0.1, RIME_ABOVE = 0.7;

    /** The hardest block Ember's blade burns through. */
    private static final float EMBER_MAX_HARDNESS = 3.0f;

    /** The steam burst's reach and damage. */
    public static final double STEAM_RADIUS = 3.0;
    public static final float STEAM_TO_QUENCH = 40.0f;
    public static final float STEAM_TO_EVERYTHING_ELSE = 6.0f;

    @Nullable private UUID ownerId;
    /**
     * Saved to NBT so a reloaded cut does not work the terrain a second time.
     */
    private boolean worked;     // whether this cut has had its one go at the world yet

    public Cut(EntityType<? extends Cut> type, Level level) {
        super(type, level);
        // Set before any placement or spawn, so the cut never collides with blocks.
        this.f_19794_ = true;
    }

    public Cut(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.CUT.get(), level);
    }

    // --- spawning ---------------------------------------------------------

    /**
     * Lay a cut: a segment of {@code halfLength} blocks either side of {@code at},
     * presented {@code heading} radians around.
     *
     * @param benign a cut that is drawn and can still meet other cuts, but
     *               never works the terrain and never hurts.
     */
    public static Cut lay(ServerLevel level, Vec3 at, double heading, byte element,
                          double halfLength, @Nullable Entity owner, boolean benign) {
        Cut cut = ModEntities.CUT.get().m_20615_(level);
        // Callers must handle a null result; no sound plays and nothing is spawned in that case.
        if (cut == null) return null;

        cut.m_146884_(at);
        // The element, heading and length must be written before the entity is added, so the first
        // sync and the first tick already see them.
        cut.f_19804_.m_135381_(ELEMENT, element);
        cut.f_19804_.m_135381_(HEADING, (float) heading);
        cut.f_19804_.m_135381_(HALF_LENGTH, (float) halfLength);
        cut.f_19804_.m_135381_(BENIGN, benign);
        cut.ownerId = owner == null ? null : owner.m_20148_();

        level.m_7967_(cut);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                element == EMBER ? SoundEvents.f_11936_ : SoundEvents.f_11986_,
                SoundSource.HOSTILE, 1.1f, element == EMBER ? 0.7f : 1.4f);
        return cut;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(ELEMENT, EMBER);
        this.f_19804_.m_135372_(HEADING, 0f);
        // Only a default for a cut that was never laid; lay and load both overwrite it.
        this.f_19804_.m_135372_(HALF_LENGTH, 2.5f);
        this.f_19804_.m_135372_(AGE, 0);
        this.f_19804_.m_135372_(BENIGN, false);
    }

    // --- geometry ---------------------------------------------------------

    public byte element() {
        return this.f_19804_.m_135370_(ELEMENT);
    }

    public boolean isEmber() {
        return element() == EMBER;
    }

    public boolean isBenign() {
        return this.f_19804_.m_135370_(BENIGN);
    }

    public double heading() {
        return this.f_19804_.m_135370_(HEADING);
    }

    public double halfLength() {
        return this.f_19804_.m_135370_(HALF_LENGTH);
    }

    public int age() {
        return this.f_19804_.m_135370_(AGE);
    }

    /** Full strength until the last {@link #FADING} ticks, then easing to nothing. */
    public float strength() {
        int left = LIFETIME - age();
        // With 360 ticks of life and 80 of fading, age 300 leaves 60 ticks and gives 0.75; at age
        // 360 it gives 0.
        return left >= FADING ? 1f : Math.max(0f, left / (float) FADING);
    }

    public Vec3 direction() {
        double h = heading();
        return new Vec3(Math.cos(h), 0, Math.sin(h));
    }

    /** One end of the segment. */
    public Vec3 endA() {
        // A heading of 0 points along +x, and pi/2 along +z.
        return m_20182_().m_82549_(direction().m_82490_(halfLength()));
    }

    /** The other end. */
    public Vec3 endB() {
        return m_20182_().m_82546_(direction().m_82490_(halfLength()));
    }

    /** How far this cut reaches below its foot level. */
    private double below() {
        return isEmber() ? EMBER_BELOW : RIME_BELOW;
    }

    /** How far this cut reaches above its foot level. */
    private double above() {
        return isEmber() ? EMBER_ABOVE : RIME_ABOVE;
    }

    // --- logic ------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The client never ages the cut, so it relies on the synced AGE for the fade.
        if (m_9236_().f_46443_) {
            draw();      // the client only draws the blade
            return;
        }

        // Age is bumped before the check, so the cut lives through ages 1 to 360 and is removed on
        // the tick it reaches 361.
        int age = age() + 1;
        this.f_19804_.m_135381_(AGE, age);
        if (age > LIFETIME) {
            m_146870_();
            return;
        }

        // the blow lands only once, though the mark it leaves goes on
        if (!worked) {
            // Marked before working, so a failure inside cutTheWorld is never retried on a later
            // tick.
            worked = true;
            if (!isBenign()) cutTheWorld((ServerLevel) m_9236_());
        }

        // meeting a cut of the other element spends both
        if (crossOne((ServerLevel) m_9236_())) return;

        // a benign cut never hurts
        if (!isBenign() && age % CONTACT_INTERVAL == 0) touch((ServerLevel) m_9236_());
    }

    /**
     * Whether a cut of the opposite element {@linkplain #meet crosses} this one
     * right now — then both are spent in a {@linkplain #steam steam} burst.
     *
     * <p>A genuine two-dimensional segment intersection rather than a proximity
     * check, so cuts merely running parallel close to each other never meet.
     */
    private boolean crossOne(ServerLevel level) {
        // The extra 8 only widens the search box, so cuts somewhat longer than this one can still
        // be found; meet decides whether they really cross.
        double reach = halfLength() + 8;   // whose ends could still reach this line
        List<Cut> others = level.m_6443_(Cut.class, m_20191_().m_82400_(reach),
                other -> other != this && other.m_6084_() && other.element() != element());

        for (Cut other : others) {
            Vec3 meeting = meet(this, other);
            if (meeting == null) continue;
            // The steam is credited to this cut's owner, whichever of the two cuts finds the
            // crossing first.
            steam(level, meeting, owner(level));
            other.m_146870_();
            m_146870_();
            return true;
        }
        return false;
    }

    /**
     * Where two cuts read as the same impact, or {@code null} if they read as
     * two independent strikes.
     *
     * <p>A genuine crossing requires <em>both</em> the horizontal segments to
     * actually intersect <em>and</em> the vertical ranges to overlap. Each
     * element's own reach can be different (see the constants above), so
     * "do these cuts reach" is the height-bands check below, not a fixed
     * vertical tolerance.
     */
    @Nullable
    private static Vec3 meet(Cut a, Cut b) {
        // Vertical: do the two bands actually reach the same heights at all?
        double aLow = a.m_20186_() - a.below(), aHigh = a.m_20186_() + a.above();
        double bLow = b.m_20186_() - b.below(), bHigh = b.m_20186_() + b.above();
        // The bands overlap when they merely touch; only a strict gap between them rejects the
        // pair.
        if (aHigh < bLow || bHigh < aLow) return null;

        // Horizontal: do the segments themselves cross? Standard 2D segment-segment
        // intersection (cross-product form), working in the xz plane only.
        Vec3 startA = a.endB(), dirA = a.endA().m_82546_(startA);
        Vec3 startB = b.endB(), dirB = b.endA().m_82546_(startB);
        double denom = dirA.f_82479_ * dirB.f_82481_ - dirA.f_82481_ * dirB.f_82479_;
        // Zero-length cuts make the denominator zero too, so they can never cross anything.
        if (Math.abs(denom) < 1e-6) return null;   // parallel, collinear, or both degenerate

        Vec3 startDiff = startB.m_82546_(startA);
        double tA = (startDiff.f_82479_ * dirB.f_82481_ - startDiff.f_82481_ * dirB.f_82479_) / denom;
        double tB = (startDiff.f_82479_ * dirA.f_82481_ - startDiff.f_82481_ * dirA.f_82479_) / denom;
        // Crossings exactly at an endpoint (t of 0 or 1) still count.
        if (tA < 0 || tA > 1 || tB < 0 || tB > 1) return null;   // doesn't cross within the actual segments

        Vec3 flat = startA.m_82549_(dirA.m_82490_(tA));
        // Center the steam vertically where the two reaches overlap.
        double y = (Math.max(aLow, bLow) + Math.min(aHigh, bHigh)) * 0.5;
        return new Vec3(flat.f_82479_, y, flat.f_82481_);
    }

    /**
     * A burst of scalding steam hurting every living thing within
     * {@link #STEAM_RADIUS}. Quench takes {@link #STEAM_TO_QUENCH} through
     * {@link Quench#takeSteam}; everyone else takes
     * {@link #STEAM_TO_EVERYTHING_ELSE} and is punted upward.
     */
    public static void steam(ServerLevel level, Vec3 at, @Nullable Entity cause) {
        // The box is a cube; the predicate below trims it to a true sphere.
        AABB box = new AABB(at, at).m_82400_(STEAM_RADIUS);

        for (LivingEntity caught : level.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e.m_20238_(at) <= STEAM_RADIUS * STEAM_RADIUS)) {

            boolean isHim = caught instanceof Quench;
            float amount = isHim ? STEAM_TO_QUENCH : STEAM_TO_EVERYTHING_ELSE;

            if (isHim) {
                // Quench handles the steam himself
                ((Quench) caught).takeSteam(amount, cause);
                continue;
            }

            // everyone else is hurt and punted straight up
            caught.m_6469_(ModDamageTypes.steam(level, cause), amount);
            // Adds 0.55 to the current vertical speed rather than replacing it.
            caught.m_20256_(caught.m_20184_().m_82520_(0, 0.55, 0));
            // Marks the motion as changed so the new velocity reaches players' clients.
            caught.f_19864_ = true;
        }

        level.m_8767_(ParticleTypes.f_123796_, at.f_82479_, at.f_82480_, at.f_82481_,
                90, 1.2, 1.0, 1.2, 0.22);
        level.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_, at.f_82481_,
                30, 0.9, 0.9, 0.9, 0.06);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                SoundEvents.f_11937_, SoundSource.HOSTILE, 2.4f, 0.6f);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                SoundEvents.f_12089_, SoundSource.HOSTILE, 0.7f, 1.6f);
    }

    /**
     * Hurts anyone standing in this cut, except its owner and Quench: Ember
     * burns and sets on fire, Rime cuts and slows.
     */
    private void touch(ServerLevel level) {
        Entity owner = owner(level);
        // Inflating by CONTACT on x and z only, then stretching the box by the element's reach
        // above and below the foot level.
        AABB box = new AABB(endA(), endB())
                .m_82377_(CONTACT, 0, CONTACT)
                .m_82363_(0, above(), 0)
                .m_82363_(0, -below(), 0);

        // The owner is looked up once per call, so an owner who has left the level is not
        // excluded.
        for (LivingEntity walker : level.m_6443_(LivingEntity.class, box, LivingEntity::m_6084_)) {
            if (walker == owner || walker instanceof Quench) continue;
            // keep to the corridor, not the whole bounding box
            if (distanceToPlane(walker.m_20182_()) > CONTACT) continue;

            if (isEmber()) {
                walker.m_6469_(ModDamageTypes.cut(level, owner), 4f);
                walker.m_20254_(4);
            } else {
                walker.m_6469_(ModDamageTypes.cut(level, owner), 3f);
                walker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
                // Both effects last 60 ticks, more than the 10-tick contact interval, so a walker
                // staying in the cut is kept under them.
                walker.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 1));
            }
        }
    }

    /** Horizontal distance from a point to the segment this cut lies along. */
    private double distanceToPlane(Vec3 point) {
        Vec3 a = endB(), b = endA();
        double dx = b.f_82479_ - a.f_82479_, dz = b.f_82481_ - a.f_82481_;
        double lenSq = dx * dx + dz * dz;
        // A degenerate segment falls back to the plain horizontal distance to its single point.
        if (lenSq < 1.0E-6) return point.m_82546_(a).m_165924_();

        // The projection is clamped to the segment, so beyond the ends the distance is measured to
        // the nearest end.
        double t = Mth.m_14008_(((point.f_82479_ - a.f_82479_) * dx
                + (point.f_82481_ - a.f_82481_) * dz) / lenSq, 0, 1);
        double px = a.f_82479_ + dx * t, pz = a.f_82481_ + dz * t;
        return Math.sqrt((point.f_82479_ - px) * (point.f_82479_ - px)
                + (point.f_82481_ - pz) * (point.f_82481_ - pz));
    }

    /**
     * The blow lands: every column along this line is either burned away
     * (Ember) or frozen (Rime). Nothing is dropped.
     */
    private void cutTheWorld(ServerLevel level) {
        Vec3 a = endB(), b = endA();
        // Four samples per block of half-length; a half-length of 2.5 gives 10 steps, so 11 points
        // spaced half a block apart along 5 blocks.
        int steps = Mth.m_14165_(halfLength() * 4);
        int height = isEmber() ? 3 : 1;   // Ember reaches three blocks up, Rime one

        for (int i = 0; i <= steps; i++) {
            // Guards against dividing by zero when the half-length is zero or negative.
            double t = steps == 0 ? 0 : i / (double) steps;
            double x = Mth.m_14139_(t, a.f_82479_, b.f_82479_);
            double z = Mth.m_14139_(t, a.f_82481_, b.f_82481_);

            for (int dy = 0; dy < height; dy++) {
                // The 0.1 lift keeps a foot level sitting exactly on a block boundary in the block
                // above it.
                BlockPos pos = BlockPos.m_274561_(x, m_20186_() + dy + 0.1, z);
                if (isEmber()) burnOut(level, pos);
                else freeze(level, pos);
            }
        }
    }

    /**
     * Destroys the block without drops, unless it is air, holds a block entity,
     * is unbreakable, or is harder than {@link #EMBER_MAX_HARDNESS}.
     */
    private void burnOut(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Blocks holding a block entity are skipped so their contents are never destroyed.
        if (state.m_60795_() || level.m_7702_(pos) != null) return;   // already open, or holds a block entity
        float hardness = state.m_60800_(level, pos);
        if (hardness < 0 || hardness > EMBER_MAX_HARDNESS) return;    // unbreakable or too hard
        // False means no drops are spawned.
        level.m_46961_(pos, false);
    }

    private void freeze(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        FluidState fluid = state.m_60819_();

        // Both the source and the flowing fluid are covered; waterlogged blocks are replaced as
        // well, since only the fluid is tested.
        if (fluid.m_76152_() == Fluids.f_76193_ || fluid.m_76152_() == Fluids.f_76192_) {
            level.m_46597_(pos, Blocks.f_50126_.m_49966_());   // water freezes where it stands
        } else if (fluid.m_76152_() == Fluids.f_76195_ || fluid.m_76152_() == Fluids.f_76194_) {
            level.m_46597_(pos, Blocks.f_50137_.m_49966_());   // lava hardens where it stands
        } else if (level.m_7702_(pos) == null && !state.m_60795_() && state.m_60800_(level, pos) == 0) {
            // blocks that break instantly: gone, and not dropped
            level.m_46961_(pos, false);
        }
    }

    // --- particles --------------------------------------------------------

    /** Only ever called on the client side. */
    private void draw() {
        float strength = strength();
        if (strength <= 0) return;

        Vec3 a = endB(), b = endA();
        // The particle count falls with strength, with at least 2 points while strength is above
        // zero.
        int points = Mth.m_14165_(halfLength() * 3 * strength) + 2;
        ParticleOptions dust = isEmber() ? ParticleTypes.f_123744_ : ParticleTypes.f_175821_;

        for (int i = 0; i < points; i++) {
            double t = this.f_19796_.m_188500_();
            double x = Mth.m_14139_(t, a.f_82479_, b.f_82479_) + (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double z = Mth.m_14139_(t, a.f_82481_, b.f_82481_) + (this.f_19796_.m_188500_() - 0.5) * 0.2;
            // scatter through the element's actual vertical reach
            double low = m_20186_() - below(), high = m_20186_() + above();
            double y = low + this.f_19796_.m_188500_() * (high - low);
            // Ember particles drift upward and Rime particles drift slightly downward.
            m_9236_().m_7106_(dust, x, y, z, 0, isEmber() ? 0.02 : -0.01, 0);
        }

        if (this.f_19796_.m_188503_(4) == 0) {
            Vec3 mid = a.m_82549_(b).m_82490_(0.5);
            // at half this cut's own reach above its foot level
            m_9236_().m_7106_(isEmber() ? ParticleTypes.f_123756_ : ParticleTypes.f_123754_,
                    mid.f_82479_, m_20186_() + above() * 0.5, mid.f_82481_, 0, 0, 0);
        }
    }

    @Nullable
    private Entity owner(ServerLevel level) {
        // Only resolves entities loaded in this level; otherwise null.
        return ownerId == null ? null : level.m_8791_(ownerId);
    }

    // --- nbt --------------------------------------------------------------

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(ELEMENT, tag.m_128445_("Element"));
        this.f_19804_.m_135381_(HEADING, tag.m_128457_("Heading"));
        this.f_19804_.m_135381_(HALF_LENGTH, tag.m_128457_("HalfLength"));
        this.f_19804_.m_135381_(AGE, tag.m_128451_("Age"));
        this.f_19804_.m_135381_(BENIGN, tag.m_128471_("Benign"));
        this.worked = tag.m_128471_("Worked");
        // A cut saved without an owner loads with none.
        this.ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128344_("Element", element());
        tag.m_128350_("Heading", (float) heading());
        tag.m_128350_("HalfLength", (float) halfLength());
        tag.m_128405_("Age", age());
        tag.m_128379_("Benign", isBenign());
        tag.m_128379_("Worked", worked);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
