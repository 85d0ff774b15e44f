// Stand-in of Minecraft 1.20.1: SmoothSwimmingMoveControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Swims straight at the wanted position while in water; walks slowly outside. */
public class SmoothSwimmingMoveControl extends MoveControl {
    /**
     * maxTurnX, inWaterSpeedModifier and applyGravity go unused here; Minecraft applies them in
     * water.
     */
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier,
                                     float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    protected Steer.Style style() {
        return Steer.Style.SWIM;
    }

    @Override
    protected float maxTurn() {
        return this.maxTurnY;
    }

    @Override
    public void m_8126_() {
        // Outside water the swimmer only flops along at its outside-water share of speed.
        if (this.m_24995_() && !this.mob.m_20069_()) this.speedModifier *= this.outsideWaterSpeedModifier;
        super.m_8126_();
    }
}
