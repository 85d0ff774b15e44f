// Stand-in of Minecraft 1.20.1: PlayerList, plain: the server players are those in its levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        // Unlike vanilla's stored join-order list, a new list is built from the levels' players on
        // each call.
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) list.addAll(level.m_6907_());
        return list;
    }

    /** getPlayer(UUID) */
    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : this.m_11314_()) if (id.equals(p.m_20148_())) return p;
        return null;
    }
}
