// Stand-in of Minecraft 1.20.1: WalkAnimationState, plain.
package net.minecraft.world.entity;

/** Limb-swing state: speed eases toward how far the entity moved each tick; position accumulates it. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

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
}
