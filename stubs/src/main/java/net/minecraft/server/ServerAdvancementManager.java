// Stand-in of Minecraft 1.20.1: ServerAdvancementManager, plain: the loaded advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: null when there is none of that id. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** Plain: adds (or replaces) an advancement, e.g. from data/<ns>/advancements. */
    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }
}
