// Stand-in of Minecraft 1.20.1 (plain helper, not a vanilla class): RegistryRefs.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * What RegistryFileCodec does for worldgen data: an entry named by id is looked up in the
 * RegistryAccess the decode context carries (so it must be loaded first); an inline object is
 * decoded with the direct codec.
 */
public final class RegistryRefs {
    private RegistryRefs() {
    }

    public static <T> Codec<Holder<T>> reference(ResourceKey<? extends Registry<T>> registryKey, Codec<T> direct) {
        return new Codec<>() {
            @Override
            public DataResult<Holder<T>> decode(DecodeContext context, JsonElement json) {
                if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                    String name = json.getAsString();
                    ResourceLocation id = new ResourceLocation(name);
                    RegistryAccess access = context.get(RegistryAccess.class);
                    // With no RegistryAccess in the context this fails at once. The game's
                    // RegistryFileCodec outside registry ops falls back to the element codec
                    // instead.
                    if (access == null) return DataResult.error(() -> "No registries to look up " + name);
                    Optional<Registry<T>> registry = access.m_6632_(registryKey);
                    if (registry.isEmpty()) return DataResult.error(() -> "No registry " + registryKey);
                    Optional<Holder.Reference<T>> holder = registry.get().m_203636_(ResourceKey.m_135785_(registryKey, id));
                    if (holder.isEmpty()) return DataResult.error(() -> "Unknown " + registryKey.m_135782_() + " " + id);
                    return DataResult.success(holder.get());
                }
                if (direct == null) return DataResult.error(() -> "Expected an id: " + json);
                return direct.decode(context, json).map(Holder::m_205709_);
            }

            @Override
            public DataResult<JsonElement> encodeStart(Holder<T> holder) {
                Optional<ResourceKey<T>> key = holder.m_203543_();
                if (key.isPresent()) return DataResult.success(new JsonPrimitive(key.get().m_135782_().toString()));
                if (direct == null) return DataResult.error(() -> "Unregistered value " + holder);
                return direct.encodeStart(holder.m_203334_());
            }
        };
    }
}
