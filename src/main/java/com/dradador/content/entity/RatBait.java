/*
 * Spawns a bait entity that sinks to the ground and, on the server, raises a called plague rat
 * near itself at a fixed interval while counting living called rats within reach. Once ten are
 * counted it absorbs them, raises a king at its own position and removes itself; otherwise it
 * scatters and removes itself when its life counter runs out. place creates and adds it, the
 * per-call update drives the whole cycle, and the counters, spent flag and summoner UUID are saved
 * and restored with the entity.
 */
package com.dradador.content.entity;

import com.dradador.content.rat.RatFx;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/** Bait laid on dark ground: it draws called plague rats up one by one.
 *  Ten rats at bay at once fuse into the Rat King, which rises on the spot
 *  bound to the player who laid the bait. */
public class RatBait extends Entity {

    /**
     * Counts down by one on each server update while the bait is not spent, so it lasts 900 such
     * updates.
     */
    public static final int LIFE_TICKS = 900;
    /**
     * Used both as the trigger count for knot and as the denominator in progress.
     */
    public static final int NEEDED = 10;
    private static final int RAT_INTERVAL = 30;
    private static final double FEED_RANGE = 3.5;

    private int lifeTicks = LIFE_TICKS;
    /**
     * Pre-decremented below, so the first rat rises on the 20th server update and later ones every
     * RAT_INTERVAL updates.
     */
    private int nextRat = 20;
    private boolean spent;
    /**
     * Stays null when placed without a summoner, in which case the king is handed a null player.
     */
    @Nullable private UUID summonerId;

    public RatBait(EntityType<? extends RatBait> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public RatBait(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.RAT_BAIT.get(), level);
    }

    /** Spawns the bait at the given spot and plays the placing sound. */
    public static RatBait place(ServerLevel level, Vec3 at, @Nullable Player summoner) {
        RatBait bait = new RatBait(ModEntities.RAT_BAIT.get(), level);
        bait.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0f, 0f);
        // Only the UUID is kept, so it survives saving; the player is looked up again when the
        // knot forms.
        if (summoner != null) bait.summonerId = summoner.m_20148_();
        level.m_7967_(bait);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.BAIT_PLACE.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        return bait;
    }

    /** Bait can't be laid under open sky by day, or where the light is above 8. */
    public static boolean canBaitAt(Level level, BlockPos pos) {
        // A sky-exposed spot is refused during the day regardless of light; otherwise a value of 8
        // passes and 9 fails.
        if (level.m_45527_(pos) && level.m_46461_()) return false;
        return level.m_46803_(pos) <= 8;
    }

    @Override protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Velocity builds by -0.04 per update only while airborne and is zeroed on the ground, so
        // the bait never slides.
        if (!this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
            this.m_6478_(MoverType.SELF, this.m_20184_());
        } else {
            this.m_20256_(Vec3.f_82478_);
        }
        // Movement runs on both sides; everything below is server-only and stops once spent is
        // set.
        if (!(m_9236_() instanceof ServerLevel server) || spent) return;

        // Example: with 450 of 900 ticks left, dread is 1 - 0.5 = 0.5.
        float dread = 1.0f - lifeTicks / (float) LIFE_TICKS;
        if (f_19797_ % 3 == 0) RatFx.smell(server, m_20182_(), dread);

        // Only living rats of the CALLED kind inside the box grown by 3.5 count; other rats never
        // fill the quota.
        List<PlagueRat> gathered = server.m_6443_(PlagueRat.class,
                m_20191_().m_82400_(FEED_RANGE),
                r -> r.m_6084_() && r.getKind() == PlagueRat.Kind.CALLED);
        // Checked before spawning and countdown, and the return skips both on the knot update.
        if (gathered.size() >= NEEDED) {
            knot(server, gathered);
            return;
        }

        if (--nextRat <= 0) {
            nextRat = RAT_INTERVAL;
            drawOne(server);
        }
        if (--lifeTicks <= 0) {
            RatFx.scatter(server, m_20182_(), 12);
            m_146870_();
        }
    }

    /** Raises one called rat at a random spot 2 to 5 blocks around the bait. */
    private void drawOne(ServerLevel level) {
        // Angle spans a full turn and reach runs from 2 to 5; e.g. angle π/2 with reach 3 puts the
        // rat about 3 blocks along +z at the bait's height.
        double angle = f_19796_.m_188500_() * Math.PI * 2.0;
        double reach = 2.0 + f_19796_.m_188500_() * 3.0;
        Vec3 at = m_20182_().m_82520_(Math.cos(angle) * reach, 0.0, Math.sin(angle) * reach);

        PlagueRat rat = ModEntities.PLAGUE_RAT.get().m_20615_(level);
        // If creation yields null nothing spawns, but the interval has already been reset.
        if (rat == null) return;
        rat.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, f_19796_.m_188501_() * 360f, 0f);
        rat.m_6518_(level, level.m_6436_(rat.m_20183_()),
                MobSpawnType.EVENT, null, null);
        rat.setKind(PlagueRat.Kind.CALLED);
        rat.setMade();
        rat.m_21530_();
        rat.emerge();
        level.m_7967_(rat);

        BlockState seam = RatFx.floorAt(level, at.m_82520_(0, 0.5, 0));
        RatFx.burrowMark(level, at, seam);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.BAIT_GATHER.get(),
                SoundSource.HOSTILE, 0.7f, 1.2f + f_19796_.m_188501_() * 0.3f);
    }

    /** Ten at bay become one. The rats dissolve into the knot; the King rises
     *  from it, handed the player who laid the bait. */
    private void knot(ServerLevel level, List<PlagueRat> bodies) {
        // Set first so any later update returns early before the removal takes effect.
        spent = true;
        for (PlagueRat rat : bodies) {
            // Each rat's effect runs toward a point 0.6 above the bait before the rat is absorbed.
            RatFx.rejoin(level, rat.m_20182_(), m_20182_().m_82520_(0, 0.6, 0));
            rat.absorb();
        }
        RatFx.scatter(level, m_20182_(), 60);

        RatKing king = ModEntities.RAT_KING.get().m_20615_(level);
        // If the king can't be created, the rats are still absorbed and the bait still removed.
        if (king != null) {
            king.m_7678_(m_20185_(), m_20186_(), m_20189_(), f_19796_.m_188501_() * 360f, 0f);
            king.m_6518_(level, level.m_6436_(m_20183_()),
                    MobSpawnType.EVENT, null, null);
            Player masterPlayer = summonerId == null ? null
                    : level.m_46003_(summonerId);
            // The king is added to the level before ariseFrom receives the master, which may be
            // null.
            level.m_7967_(king);
            king.ariseFrom(level, m_20182_(), masterPlayer);
        }
        m_146870_();
    }

    /** Fraction of the needed rats currently gathered at the bait. */
    public float progress(ServerLevel level) {
        int here = level.m_6443_(PlagueRat.class,
                m_20191_().m_82400_(FEED_RANGE),
                r -> r.m_6084_() && r.getKind() == PlagueRat.Kind.CALLED).size();
        // Example: 7 rats give 0.7; 12 rats clamp to 1.0.
        return Math.min(1.0f, here / (float) NEEDED);
    }

    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6094_() { return false; }

    @Override
    protected void m_7378_(CompoundTag tag) {
        lifeTicks = tag.m_128451_("Life");
        nextRat = tag.m_128451_("Next");
        spent = tag.m_128471_("Spent");
        // Without a Summoner key the field keeps its current value.
        if (tag.m_128403_("Summoner")) summonerId = tag.m_128342_("Summoner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Life", lifeTicks);
        tag.m_128405_("Next", nextRat);
        tag.m_128379_("Spent", spent);
        if (summonerId != null) tag.m_128362_("Summoner", summonerId);
    }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
