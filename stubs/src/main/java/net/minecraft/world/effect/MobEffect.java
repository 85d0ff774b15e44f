// Stand-in of Minecraft 1.20.1: MobEffect, plain.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * A status effect. The vanilla effects of MobEffects carry a kind that selects their plain per-tick
 * work (regeneration, poison, wither, hunger, saturation, instant health and damage); mod subclasses
 * override m_6584_/m_6742_.
 */
public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    @Nullable
    private String descriptionId;
    /** Vanilla behaviour selector (null for mod effects). */
    @Nullable
    String kind;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    MobEffect kind(String kind) {
        this.kind = kind;
        return this;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this.kind == null) return;
        switch (this.kind) {
            case "regeneration" -> {
                if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
            }
            case "poison" -> {
                if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
            }
            case "wither" -> entity.m_6469_(entity.m_269291_().wither(), 1.0F);
            case "hunger" -> {
                if (entity instanceof Player player) player.m_36399_(0.005F * (amplifier + 1));
            }
            case "saturation" -> {
                if (!entity.m_9236_().f_46443_ && entity instanceof Player player) {
                    player.m_36324_().m_38707_(amplifier + 1, 1.0F);
                }
            }
            case "instant_health", "instant_damage" -> this.m_19461_(null, null, entity, amplifier, 1.0);
            default -> {
            }
        }
    }

    /** applyInstantenousEffect */
    public void m_19461_(@Nullable Entity source, @Nullable Entity indirect, LivingEntity entity, int amplifier, double strength) {
        boolean undead = entity.m_6336_() == MobType.f_21641_;
        if ("instant_health".equals(this.kind) != undead) {
            // Healing is the unrounded product here, for example 2.4 for strength 0.6 at amplifier
            // 0; Minecraft instead heals (int)(strength * (4 << amplifier) + 0.5), which gives 2
            // in that case.
            entity.m_5634_((float) Math.max(4 << amplifier, 0) * (float) strength);
        } else if ("instant_health".equals(this.kind) || "instant_damage".equals(this.kind)) {
            int amount = (int) (strength * (double) (6 << amplifier) + 0.5);
            if (source == null) {
                entity.m_6469_(entity.m_269291_().m_269425_(), (float) amount);
            } else {
                entity.m_6469_(entity.m_269291_().m_269104_(source, indirect), (float) amount);
            }
        } else {
            this.m_6742_(entity, amplifier);
        }
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        if (this.kind == null) return false;
        return switch (this.kind) {
            case "regeneration" -> {
                int k = 50 >> amplifier;
                yield k <= 0 || duration % k == 0;
            }
            case "poison" -> {
                int k = 25 >> amplifier;
                yield k <= 0 || duration % k == 0;
            }
            case "wither" -> {
                int k = 40 >> amplifier;
                yield k <= 0 || duration % k == 0;
            }
            case "hunger" -> true;
            case "instant_health", "instant_damage", "saturation" -> duration >= 1;
            default -> false;
        };
    }

    /** isInstantenous */
    public boolean m_8093_() {
        // Saturation reports false here, whereas Minecraft makes saturation an instantaneous
        // effect whose isInstantenous returns true.
        return "instant_health".equals(this.kind) || "instant_damage".equals(this.kind);
    }

    /** getOrCreateDescriptionId */
    protected String m_19480_() {
        if (this.descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
            // An unregistered effect gets effect.unregistered here, and a path keeps its slashes;
            // Minecraft's Util.makeDescriptionId gives effect.unregistered_sadface and turns each
            // slash in the path into a dot.
            this.descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return this.descriptionId;
    }

    /** getDescriptionId */
    public String m_19481_() {
        return this.m_19480_();
    }

    /** getCategory */
    public MobEffectCategory m_19483_() {
        return this.category;
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        this.attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::m_19481_, amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : this.attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
        if ("absorption".equals(this.kind)) {
            entity.m_7911_(Math.max(0.0F, entity.m_6103_() - (float) (4 * (amplifier + 1))));
        } else if ("health_boost".equals(this.kind) && entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : this.attributeModifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) {
                AttributeModifier template = e.getValue();
                instance.m_22120_(template.m_22209_());
                instance.m_22118_(new AttributeModifier(template.m_22209_(), this.m_19481_() + " " + amplifier,
                        this.m_7048_(amplifier, template), template.m_22217_()));
            }
        }
        if ("absorption".equals(this.kind)) {
            entity.m_7911_(Math.max(entity.m_6103_(), (float) (4 * (amplifier + 1))));
        }
    }

    /** getAttributeModifierValue */
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (double) (amplifier + 1);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
        return "MobEffect[" + (id == null ? this.getClass().getSimpleName() : id) + "]";
    }
}
