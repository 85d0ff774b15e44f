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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;

import org.jetbrains.annotations.Nullable;

/** Bait laid on dark ground: it draws called plague rats up one by one.
 *  Ten rats at bay at once fuse into the Rat King, which rises on the spot
 *  bound to the player who laid the bait. */
public class RatBait extends Entity {

    public static final int LIFE_TICKS = 900;
    public static final int NEEDED = 10;
    private static final int RAT_INTERVAL = 30;
    private static final double FEED_RANGE = 3.5;

    private int lifeTicks = LIFE_TICKS;
    private int nextRat = 20;
    private boolean spent;
    @Nullable private UUID summonerId;

    public RatBait(EntityType<? extends RatBait> type, Level level) {
        super(type, level);
        this.noPhysics = false;
    }

    public RatBait(PlayMessages.SpawnEntity packet, Level level) {
        this(ModEntities.RAT_BAIT.get(), level);
    }

    /** Spawns the bait at the given spot and plays the placing sound. */
    public static RatBait place(ServerLevel level, Vec3 at, @Nullable Player summoner) {
        RatBait bait = new RatBait(ModEntities.RAT_BAIT.get(), level);
        bait.moveTo(at.x, at.y, at.z, 0f, 0f);
        if (summoner != null) bait.summonerId = summoner.getUUID();
        level.addFreshEntity(bait);
        level.playSound(null, at.x, at.y, at.z, ModSounds.BAIT_PLACE.get(),
                SoundSource.PLAYERS, 1.0f, 1.0f);
        return bait;
    }

    /** Bait can't be laid under open sky by day, or where the light is above 8. */
    public static boolean canBaitAt(Level level, BlockPos pos) {
        // An open-sky spot is refused only by day; by night it still has to pass the light test.
        if (level.canSeeSky(pos) && level.isDay()) return false;
        return level.getMaxLocalRawBrightness(pos) <= 8;
    }

    @Override protected void defineSynchedData() {}

    @Override
    public void tick() {
        super.tick();
        if (!this.onGround()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0.0, -0.04, 0.0));
            this.move(MoverType.SELF, this.getDeltaMovement());
        } else {
            this.setDeltaMovement(Vec3.ZERO);
        }
        // Falling runs on both sides; summoning, expiry and the knot run only on the server and
        // stop once the bait is spent.
        if (!(level() instanceof ServerLevel server) || spent) return;

        // Dread climbs from 0 at placing to 1 at expiry, e.g. 450 of 900 ticks left gives 0.5.
        float dread = 1.0f - lifeTicks / (float) LIFE_TICKS;
        if (tickCount % 3 == 0) RatFx.smell(server, position(), dread);

        List<PlagueRat> gathered = server.getEntitiesOfClass(PlagueRat.class,
                getBoundingBox().inflate(FEED_RANGE),
                r -> r.isAlive() && r.getKind() == PlagueRat.Kind.CALLED);
        // At ten or more called rats inside the bait's box grown by 3.5 blocks, the knot forms
        // before any new rat is drawn or life is counted down this tick.
        if (gathered.size() >= NEEDED) {
            knot(server, gathered);
            return;
        }

        // The first rat comes after 20 ticks, then one every 30 ticks, so a bait that never knots
        // raises about 30 rats over its 900-tick life.
        if (--nextRat <= 0) {
            nextRat = RAT_INTERVAL;
            drawOne(server);
        }
        if (--lifeTicks <= 0) {
            RatFx.scatter(server, position(), 12);
            discard();
        }
    }

    /** Raises one called rat at a random spot 2 to 5 blocks around the bait. */
    private void drawOne(ServerLevel level) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // The offset is horizontal only; the rat spawns at the bait's height, whatever the ground
        // there is like.
        double reach = 2.0 + random.nextDouble() * 3.0;
        Vec3 at = position().add(Math.cos(angle) * reach, 0.0, Math.sin(angle) * reach);

        PlagueRat rat = ModEntities.PLAGUE_RAT.get().create(level);
        // When the type cannot create a rat, this interval is skipped and no sound or mark plays.
        if (rat == null) return;
        rat.moveTo(at.x, at.y, at.z, random.nextFloat() * 360f, 0f);
        rat.finalizeSpawn(level, level.getCurrentDifficultyAt(rat.blockPosition()),
                MobSpawnType.EVENT, null, null);
        rat.setKind(PlagueRat.Kind.CALLED);
        rat.setMade();
        rat.setPersistenceRequired();
        rat.emerge();
        level.addFreshEntity(rat);

        BlockPos seam = RatFx.floorAt(level, at.add(0, 0.5, 0));
        RatFx.burrowMark(level, at, seam);
        level.playSound(null, at.x, at.y, at.z, ModSounds.BAIT_GATHER.get(), SoundSource.HOSTILE,
                0.7f, 1.2f + random.nextFloat() * 0.3f);
    }

    /** Ten at bay become one. The rats dissolve into the knot; the King rises
     *  from it, handed the player who laid the bait. */
    private void knot(ServerLevel level, List<PlagueRat> bodies) {
        // Set first so that later ticks, and a save taken mid-knot, cannot fuse the same rats
        // twice.
        spent = true;
        for (PlagueRat rat : bodies) {
            RatFx.rejoin(level, rat.position(), position().add(0, 0.6, 0));
            rat.absorb();
        }
        RatFx.scatter(level, position(), 60);

        RatKing king = ModEntities.RAT_KING.get().create(level);
        if (king != null) {
            king.moveTo(getX(), getY(), getZ(), random.nextFloat() * 360f, 0f);
            king.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPosition()),
                    MobSpawnType.EVENT, null, null);
            // The summoner is resolved only now; a player who has logged out or was never recorded
            // gives the King a null master.
            Player masterPlayer = summonerId == null ? null
                    : level.getPlayerByUUID(summonerId);
            level.addFreshEntity(king);
            king.ariseFrom(level, position(), masterPlayer);
        }
        discard();
    }

    /** Fraction of the needed rats currently gathered at the bait. */
    public float progress(ServerLevel level) {
        // Counts with the same box and filter as tick(), so the shown fraction matches the knot
        // trigger; capped at 1 when more than ten are present.
        int here = level.getEntitiesOfClass(PlagueRat.class,
                getBoundingBox().inflate(FEED_RANGE),
                r -> r.isAlive() && r.getKind() == PlagueRat.Kind.CALLED).size();
        return Math.min(1.0f, here / (float) NEEDED);
    }

    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read as 0 or false, so a tag lacking "Life" leaves the bait with no life,
        // and it scatters on its next tick.
        lifeTicks = tag.getInt("Life");
        nextRat = tag.getInt("Next");
        spent = tag.getBoolean("Spent");
        if (tag.hasUUID("Summoner")) summonerId = tag.getUUID("Summoner");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Life", lifeTicks);
        tag.putInt("Next", nextRat);
        tag.putBoolean("Spent", spent);
        if (summonerId != null) tag.putUUID("Summoner", summonerId);
    }

    @Override public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
