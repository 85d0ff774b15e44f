// Stand-in of Minecraft 1.20.1: DamageType, plain.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

/** A damage type as the damage_type data files describe it. */
public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects,
        DeathMessageType deathMessageType) {

    public DamageType(String msgId, float exhaustion) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
    }

    public DamageType(String msgId, float exhaustion, DamageEffects effects) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion, effects);
    }

    public DamageType(String msgId, DamageScaling scaling, float exhaustion) {
        this(msgId, scaling, exhaustion, DamageEffects.HURT);
    }

    public DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects) {
        this(msgId, scaling, exhaustion, effects, DeathMessageType.DEFAULT);
    }

    /** Plain reader of a data/<ns>/damage_type/<id>.json object (message_id, exhaustion, scaling, effects, death_message_type). */
    public static DamageType fromJson(JsonObject json) {
        String msgId = json.get("message_id").getAsString();
        // Missing exhaustion gives 0 and missing scaling gives WHEN_CAUSED_BY_LIVING_NON_PLAYER
        // here, while Minecraft's damage type codec requires both fields and rejects the entry.
        float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
        DamageScaling scaling = json.has("scaling") ? DamageScaling.byName(json.get("scaling").getAsString())
                : DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER;
        DamageEffects effects = json.has("effects") ? DamageEffects.byName(json.get("effects").getAsString()) : DamageEffects.HURT;
        DeathMessageType death = json.has("death_message_type")
                ? DeathMessageType.byName(json.get("death_message_type").getAsString()) : DeathMessageType.DEFAULT;
        return new DamageType(msgId, scaling, exhaustion, effects, death);
    }
}
