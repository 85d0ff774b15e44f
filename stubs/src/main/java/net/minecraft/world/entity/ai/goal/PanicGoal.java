// Stand-in of Minecraft 1.20.1: PanicGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/** Runs to a random spot while the mob was lately hurt by someone or is burning. */
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;
    protected boolean isRunning;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Vanilla first looks for nearby water when the mob is burning; this always picks a random
        // spot.
        if (!this.shouldPanic()) return false;
        return this.findRandomPosition();
    }

    protected boolean shouldPanic() {
        // Vanilla also panics while the mob is freezing.
        return this.mob.m_21188_() != null || this.mob.m_6060_();
    }

    protected boolean findRandomPosition() {
        Vec3 pos = DefaultRandomPos.m_148403_(this.mob, 5, 4);
        if (pos == null) return false;
        this.posX = pos.f_82479_;
        this.posY = pos.f_82480_;
        this.posZ = pos.f_82481_;
        return true;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26519_(this.posX, this.posY, this.posZ, this.speedModifier);
        this.isRunning = true;
    }

    @Override
    public void m_8041_() {
        this.isRunning = false;
    }

    @Override
    public boolean m_8045_() {
        return !this.mob.m_21573_().m_26571_();
    }
}
