// Stand-in of Minecraft 1.20.1: MoveControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Holds a wanted position; its tick heads the mob there for one tick (see Steer). */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** hasWanted */
    public boolean m_24995_() {
        return this.operation == Operation.MOVE_TO;
    }

    /** The style of movement; subclasses fly or swim. */
    protected Steer.Style style() {
        return Steer.Style.WALK;
    }

    protected float maxTurn() {
        return 90.0F;
    }

    /** tick: a wanted position is used up by one tick, as in vanilla. */
    public void m_8126_() {
        if (this.operation == Operation.MOVE_TO) {
            this.operation = Operation.WAIT;
            Steer.toward(this.mob, this.wantedX, this.wantedY, this.wantedZ, this.speedModifier, this.style(), this.maxTurn());
        } else if (this.operation == Operation.STRAFE) {
            this.operation = Operation.WAIT;
            float yaw = this.mob.m_146908_() * ((float) Math.PI / 180.0F);
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            double x = this.mob.m_20185_() + (-sin * this.strafeForwards + cos * this.strafeRight) * 4.0;
            double z = this.mob.m_20189_() + (cos * this.strafeForwards + sin * this.strafeRight) * 4.0;
            float keep = this.mob.m_146908_();
            Steer.toward(this.mob, x, this.mob.m_20186_(), z, this.speedModifier, this.style(), 0.0F);
            this.mob.m_146922_(keep);
        } else {
            // JUMPING also ends up here and is never cleared; Minecraft resets it to WAIT once the
            // mob is on the ground.
            this.onWait();
        }
    }

    protected void onWait() {
    }

    public static enum Operation {
        WAIT,
        MOVE_TO,
        STRAFE,
        JUMPING
    }
}
