// Stand-in of Minecraft 1.20.1: Blaze, plain.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Hovers (no gravity while it has no target below), fire-immune by its type, hurt by water. */
public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    @Override
    protected AttributeSupplier defaultAttributes(EntityType<? extends LivingEntity> type) {
        return m_32238_().m_22265_();
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_32238_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22281_, 6.0).m_22268_(Attributes.f_22279_, 0.23F)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    public boolean m_6126_() {
        return true;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public void m_8107_() {
        // Only the slowed fall is kept here; Minecraft's Blaze also plays burning sounds and smoke
        // particles.
        if (!this.m_20096_() && this.m_20184_().f_82480_ < 0.0) {
            this.m_20256_(this.m_20184_().m_82542_(1.0, 0.6, 1.0));
        }
        super.m_8107_();
    }
}
