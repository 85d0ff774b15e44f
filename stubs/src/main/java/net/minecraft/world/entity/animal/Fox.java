// Stand-in of Minecraft 1.20.1: Fox, plain (only its type is named by the mod).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.LivingEntity;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
    public Fox(EntityType<? extends Fox> type, Level level) {
        super(type, level);
    }

    @Override
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        // Plain mob attributes here; Minecraft's Fox sets its own health, speed and attack damage.
        return Mob.m_21552_().m_22265_();
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return EntityType.f_20452_.m_20615_(level);
    }
}
