// Stand-in of Minecraft 1.20.1: WalkAnimationState, plain.
package net.minecraft.world.entity;

/** Limb-swing state: speed eases toward how far the entity moved each tick; position accumulates it. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** setSpeed */
    public void m_267771_(float speed) {
        this.speed = speed;
    }

    /** update */
    public void m_267566_(float target, float rate) {
        this.speedOld = this.speed;
        this.speed += (target - this.speed) * rate;
        this.position += this.speed;
    }

    /** speed */
    public float m_267731_() {
        return this.speed;
    }

    /** speed(partialTick) */
    public float m_267711_(float partialTick) {
        return this.speedOld + (this.speed - this.speedOld) * partialTick;
    }

    /** position */
    public float m_267756_() {
        return this.position;
    }

    /** position(partialTick) */
    public float m_267590_(float partialTick) {
        return this.position - this.speed * (1.0F - partialTick);
    }

    /** isMoving */
    public boolean m_267780_() {
        return this.speed > 1.0E-5F;
    }
}
