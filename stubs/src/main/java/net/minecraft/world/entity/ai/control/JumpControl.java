// Stand-in of Minecraft 1.20.1: JumpControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** A requested jump lifts the mob (vertical velocity 0.42) when it next ticks on the ground. */
public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** tick */
    public void m_8124_() {
        // Minecraft only sets the mob's jumping flag here.
        if (this.jump && this.mob.m_20096_()) {
            Vec3 v = this.mob.m_20184_();
            this.mob.m_20256_(new Vec3(v.f_82479_, Math.max(v.f_82480_, 0.42), v.f_82481_));
        }
        this.jump = false;
    }
}
