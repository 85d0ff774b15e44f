// Stand-in of Minecraft 1.20.1: Attributes, plain.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla attributes, registered into BuiltInRegistries.ATTRIBUTE as minecraft:generic.* and horse.*. */
public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = register("generic.max_health",
            new RangedAttribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0).m_22084_(true));
    /** FOLLOW_RANGE */
    public static final Attribute f_22277_ = register("generic.follow_range",
            new RangedAttribute("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0));
    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = register("generic.knockback_resistance",
            new RangedAttribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0));
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = register("generic.movement_speed",
            new RangedAttribute("attribute.name.generic.movement_speed", 0.7F, 0.0, 1024.0).m_22084_(true));
    /** FLYING_SPEED */
    public static final Attribute f_22280_ = register("generic.flying_speed",
            new RangedAttribute("attribute.name.generic.flying_speed", 0.4F, 0.0, 1024.0).m_22084_(true));
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = register("generic.attack_damage",
            new RangedAttribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    /** ATTACK_KNOCKBACK */
    public static final Attribute f_22282_ = register("generic.attack_knockback",
            new RangedAttribute("attribute.name.generic.attack_knockback", 0.0, 0.0, 5.0));
    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = register("generic.attack_speed",
            new RangedAttribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0).m_22084_(true));
    /** ARMOR */
    public static final Attribute f_22284_ = register("generic.armor",
            new RangedAttribute("attribute.name.generic.armor", 0.0, 0.0, 30.0).m_22084_(true));
    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = register("generic.armor_toughness",
            new RangedAttribute("attribute.name.generic.armor_toughness", 0.0, 0.0, 20.0).m_22084_(true));

    /**
     * Only ten vanilla attributes are registered in this stub; luck, horse jump strength and
     * zombie reinforcement chance, which vanilla defines, have no field here.
     */
    private static Attribute register(String name, Attribute attribute) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("minecraft", name), attribute);
    }
}
