// Stand-in of Minecraft 1.20.1: SmoothSwimmingLookControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** A look control whose head turns at most maxYRotFromCenter away from the body. */
public class SmoothSwimmingLookControl extends LookControl {
    private final int maxYRotFromCenter;

    public SmoothSwimmingLookControl(Mob mob, int maxYRotFromCenter) {
        super(mob);
        this.maxYRotFromCenter = maxYRotFromCenter;
    }

    @Override
    public void m_8128_() {
        super.m_8128_();
        float body = this.mob.f_20883_;
        // Unlike Minecraft, this clamps the head rather than turning the body toward it.
        this.mob.f_20885_ = Steer.rotlerp(body, this.mob.f_20885_, this.maxYRotFromCenter);
    }
}
