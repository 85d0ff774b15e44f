// Stand-in of Minecraft 1.20.1: FlyingMoveControl, plain.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Flies straight at the wanted position without gravity; a non-hovering flyer falls when idle. */
public class FlyingMoveControl extends MoveControl {
    /**
     * Never read here; Minecraft limits pitch turns with it.
     */
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    protected Steer.Style style() {
        return Steer.Style.FLY;
    }

    @Override
    protected float maxTurn() {
        return 90.0F;
    }

    @Override
    protected void onWait() {
        if (!this.hoversInPlace) this.mob.m_20242_(false);
    }
}
