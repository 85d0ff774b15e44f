// Stand-in of Minecraft 1.20.1: Bee, plain (only its type is named by the mod).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.LivingEntity;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bee extends Animal {
    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    @Override
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        // Plain mob attributes here; Minecraft's Bee sets its own health, speeds and attack
        // damage.
        return Mob.m_21552_().m_22265_();
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return EntityType.f_20550_.m_20615_(level);
    }
}
