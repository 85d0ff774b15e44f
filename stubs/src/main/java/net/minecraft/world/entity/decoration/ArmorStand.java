// Stand-in of Minecraft 1.20.1: ArmorStand, plain (a still living entity with equipment).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(net.minecraft.world.entity.Entity entity) {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_ || this.m_213877_() || this.m_6673_(source)) return false;
        // One hit kills it and nothing drops; Minecraft needs two quick punches and drops gear.
        this.m_6074_();
        return true;
    }
}
