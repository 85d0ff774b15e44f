// Stand-in of Minecraft 1.20.1: ServerBossEvent, plain.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar and the players who see it (nothing is sent; the state is kept). */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private final Set<ServerPlayer> unmodifiablePlayers = Collections.unmodifiableSet(this.players);
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(Math.max(0.0F, Math.min(1.0F, progress)));
    }

    /** addPlayer */
    public void m_6539_(ServerPlayer player) {
        this.players.add(player);
    }

    /** removePlayer */
    public void m_6543_(ServerPlayer player) {
        this.players.remove(player);
    }

    /** removeAllPlayers */
    public void m_7706_() {
        this.players.clear();
    }

    /** getPlayers */
    public Collection<ServerPlayer> m_8324_() {
        return this.unmodifiablePlayers;
    }
}
