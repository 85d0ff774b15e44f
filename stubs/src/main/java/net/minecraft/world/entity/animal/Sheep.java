// Stand-in of Minecraft 1.20.1: Sheep, plain.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    @Override
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        return m_29873_().m_22265_();
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_29873_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.23F);
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // The lamb gets no wool colour mixed from its parents' dyes, unlike Minecraft's Sheep.
        return EntityType.f_20520_.m_20615_(level);
    }
}
