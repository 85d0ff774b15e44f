// Stand-in of Minecraft 1.20.1: Potion, plain.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import org.jetbrains.annotations.Nullable;

public class Potion {
    @Nullable
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    /** byName: EMPTY when unknown. */
    public static Potion m_43489_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        Potion p = key == null ? null : BuiltInRegistries.POTION.m_7745_(key);
        return p == null ? Potions.f_43598_ : p;
    }

    /** getName */
    public String m_43492_(String prefix) {
        ResourceLocation key = BuiltInRegistries.POTION.m_7981_(this);
        return prefix + (name != null ? name : key == null ? "empty" : key.m_135815_());
    }

    /** getEffects */
    public List<MobEffectInstance> m_43488_() {
        return effects;
    }
}
