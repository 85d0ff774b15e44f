// Stand-in of Minecraft 1.20.1: LootParams, plain.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** The level, values and luck a loot roll is made with. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return this.params.containsKey(param);
    }

    public float getLuck() {
        return this.luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        /**
         * This is never assigned in this stub, so luck is always 0; Minecraft's builder sets it
         * with withLuck.
         */
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** getLevel */
        public ServerLevel m_287258_() {
            return this.level;
        }

        /** withParameter */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            this.params.put(param, value);
            return this;
        }

        /** withOptionalParameter */
        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) this.params.remove(param);
            else this.params.put(param, value);
            return this;
        }

        /** getParameter: throws when absent. */
        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            T value = (T) this.params.get(param);
            if (value == null) throw new NoSuchElementException(param.toString());
            return value;
        }

        /** create: checks that the set's required parameters are present. */
        public LootParams m_287235_(LootContextParamSet set) {
            // Only the required parameters are checked here; Minecraft's create also throws
            // IllegalArgumentException for a parameter the set does not allow.
            for (LootContextParam<?> required : set.m_81394_()) {
                if (!this.params.containsKey(required)) {
                    throw new IllegalArgumentException("Missing required parameter " + required);
                }
            }
            return new LootParams(this.level, this.params, this.luck);
        }
    }
}
