// Stand-in of Minecraft 1.20.1: RegistryFileCodec, plain. A string is an id looked up in the
// registry of the RegistryAccess carried by the DecodeContext; an object is decoded inline with the
// element codec and held directly.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> elementCodec;
    private final boolean allowInline;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
        this.registryKey = registryKey;
        this.elementCodec = elementCodec;
        this.allowInline = allowInline;
    }

    @Override
    public DataResult<Holder<E>> decode(DecodeContext context, JsonElement json) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            ResourceLocation id = ResourceLocation.m_135820_(json.getAsString());
            if (id == null) return DataResult.error(() -> "Not a valid resource location: " + json);
            Registry<E> registry = lookup(context);
            if (registry == null) return DataResult.error(() -> "Registry " + registryKey.m_135782_() + " is not available to decode " + id);
            Optional<Holder.Reference<E>> ref = registry.m_203636_(ResourceKey.m_135785_(registryKey, id));
            return ref.<DataResult<Holder<E>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown element " + id + " in " + registryKey.m_135782_()));
        }
        if (!allowInline) return DataResult.error(() -> "Inline definitions not allowed here: " + json);
        return elementCodec.decode(context, json).map(Holder::m_205709_);
    }

    /**
     * With no RegistryAccess in the context, or none holding this registry, ids resolve against
     * the built-in registries; the game's codec looks ids up only through RegistryOps, errors when
     * the registry is absent there, and outside RegistryOps decodes inline.
     */
    private Registry<E> lookup(DecodeContext context) {
        RegistryAccess access = context.get(RegistryAccess.class);
        if (access != null) {
            Optional<Registry<E>> r = access.m_6632_(registryKey);
            if (r.isPresent()) return r.get();
        }
        return BuiltInRegistries.byKey(registryKey);
    }

    @Override
    public DataResult<JsonElement> encodeStart(Holder<E> holder) {
        Optional<ResourceKey<E>> key = holder.m_203543_();
        if (key.isPresent()) return DataResult.success(new JsonPrimitive(key.get().m_135782_().toString()));
        return elementCodec.encodeStart(holder.m_203334_());
    }
}
