// Stand-in of Minecraft 1.20.1: ServerPlayer, plain.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A server-side player. One process: nothing is sent. Each tick it "tracks" the level's entities within
 * their type's tracking range, calling m_6452_ (startSeenByPlayer) and m_6457_ (stopSeenByPlayer) as they
 * come and go, which is how boss bars find their players.
 */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final Set<Entity> seen = new LinkedHashSet<>();
    private PlayerAdvancements advancements;

    public ServerPlayer(ServerLevel level, String name) {
        this(level.m_7654_(), level, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.m_7678_(0.5, 0.0, 0.5, 0.0F, 0.0F);
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        if (this.advancements == null) this.advancements = new PlayerAdvancements(this);
        return this.advancements;
    }

    /** playNotifySound: played at the player (nothing is sent to a client). */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), sound, source, volume, pitch);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_213877_()) this.updateTracking();
    }

    /**
     * An entity stays seen while both dx and dz are within its type's client tracking range times
     * 16, with a minimum of 16 blocks, and the scan stops at 160 blocks; unlike vanilla's ChunkMap
     * tracking, there is no view-distance cap and nothing is sent.
     */
    private void updateTracking() {
        Level level = this.m_9236_();
        Set<Entity> now = new LinkedHashSet<>();
        double reach = 10 * 16;
        for (Entity e : level.m_6249_(this, this.m_20191_().m_82400_(reach), e -> !e.m_213877_())) {
            double range = Math.max(1, e.m_6095_().m_20681_()) * 16.0;
            double dx = Math.abs(e.m_20185_() - this.m_20185_());
            double dz = Math.abs(e.m_20189_() - this.m_20189_());
            if (Math.max(dx, dz) <= range) now.add(e);
        }
        List<Entity> gone = new ArrayList<>();
        for (Entity e : this.seen) {
            if (!now.contains(e) || e.m_213877_()) gone.add(e);
        }
        for (Entity e : gone) {
            this.seen.remove(e);
            e.m_6457_(this);
        }
        for (Entity e : now) {
            if (this.seen.add(e)) e.m_6452_(this);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        for (Entity e : new ArrayList<>(this.seen)) e.m_6457_(this);
        this.seen.clear();
    }
}
