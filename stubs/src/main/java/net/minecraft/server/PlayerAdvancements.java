// Stand-in of Minecraft 1.20.1: PlayerAdvancements, plain (one player's advancement progress; nothing is saved or sent).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return this.progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.m_8198_(a.criteria(), a.m_138329_());
            return p;
        });
    }

    /** award: grants one criterion; true if it was newly granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        // Only marks the criterion; Minecraft also grants rewards and announces completion.
        return this.m_135996_(advancement).m_8196_(criterion);
    }

    public ServerPlayer player() {
        return this.player;
    }
}
