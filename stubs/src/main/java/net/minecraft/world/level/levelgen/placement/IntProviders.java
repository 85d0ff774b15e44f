// Stand-in of Minecraft 1.20.1 (plain helper, not a vanilla class): IntProviders.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DecodeContext;

import java.util.function.ToIntFunction;

import net.minecraft.util.RandomSource;

/**
 * Integer providers as worldgen JSON writes them: a number, {"type":"constant","value":n},
 * {"type":"uniform","value":{"min_inclusive":a,"max_inclusive":b}}, or biased_to_bottom alike.
 */
public final class IntProviders {
    private IntProviders() {
    }

    public record Provider(String text, ToIntFunction<RandomSource> sample) {
        public int sample(RandomSource random) {
            return this.sample.applyAsInt(random);
        }
    }

    public static Provider constant(int value) {
        return new Provider(Integer.toString(value), random -> value);
    }

    public static final Codec<Provider> CODEC = new Codec<>() {
        @Override
        public DataResult<Provider> decode(DecodeContext context, JsonElement json) {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
                return DataResult.success(constant(json.getAsInt()));
            }
            if (!json.isJsonObject()) return DataResult.error(() -> "Not an int provider: " + json);
            JsonObject obj = json.getAsJsonObject();
            String type = obj.has("type") ? obj.get("type").getAsString().replace("minecraft:", "") : "constant";
            JsonElement value = obj.get("value");
            if (type.equals("constant") && value != null) return DataResult.success(constant(value.getAsInt()));
            if ((type.equals("uniform") || type.equals("biased_to_bottom")) && value != null && value.isJsonObject()) {
                // Nothing checks that min is at most max, whereas vanilla's uniform codec rejects
                // that.
                int min = value.getAsJsonObject().get("min_inclusive").getAsInt();
                int max = value.getAsJsonObject().get("max_inclusive").getAsInt();
                boolean biased = type.equals("biased_to_bottom");
                return DataResult.success(new Provider(json.toString(), random -> biased
                        ? min + random.m_188503_(random.m_188503_(max - min + 1) + 1)
                        : min + random.m_188503_(max - min + 1)));
            }
            // Vanilla also reads clamped, clamped_normal and weighted_list providers; here they
            // are errors.
            return DataResult.error(() -> "Unsupported int provider: " + json);
        }

        @Override
        public DataResult<JsonElement> encodeStart(Provider value) {
            try {
                return DataResult.success(new JsonPrimitive(Integer.parseInt(value.text())));
            } catch (NumberFormatException e) {
                return DataResult.success(com.google.gson.JsonParser.parseString(value.text()));
            }
        }
    };
}
