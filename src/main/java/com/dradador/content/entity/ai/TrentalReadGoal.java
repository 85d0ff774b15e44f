package com.dradador.content.entity.ai;

import com.dradador.content.entity.Trental;
import com.dradador.content.litany.Litany;
import com.dradador.content.litany.LitanyFx;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * <b>Lection</b> — the boss stands still, reads a name from its book and,
 * if the reading completes unblotted, raises one of the forgotten at its target.
 */
public class TrentalReadGoal extends Goal {

    /** Length of one reading, in ticks. */
    private static final int READ = 40;

    private final Trental boss;
    /**
     * Starts at 40, so the first reading cannot begin until 40 checks have passed.
     */
    private int cooldown = 40;
    private int ticks;

    public TrentalReadGoal(Trental boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    /** Clears the cooldown so the next reading can start at once. */
    public void hurry() {
        this.cooldown = 0;
    }

    @Override
    public boolean m_8036_() {
        if (this.cooldown > 0) {
            // The cooldown counts down only inside the start check, so it only runs while this
            // goal is not active.
            this.cooldown--;
            return false;
        }
        if (this.boss.isArriving() || this.boss.isStaggered() || this.boss.isSpeaking()) return false;
        // Needs a name left and fewer than 6 keened already standing.
        if (this.boss.names() <= 0 || this.boss.standingCount() >= Litany.STANDING_LIMIT) return false;
        LivingEntity target = this.boss.m_5448_();
        return target != null && target.m_6084_() && this.boss.m_20270_(target) < 40.0F;
    }

    @Override
    public boolean m_8045_() {
        return this.ticks < READ && !this.boss.wasBlotted() && !this.boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        // Ticks every game tick, so the 40-tick reading length and progress fraction are exact.
        return true;
    }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.boss.m_21573_().m_26573_();
        this.boss.beginSpeech(1, READ);
        // The pose is held 6 ticks past the reading itself.
        this.boss.setReadPose(READ + 6);
        this.boss.m_5496_(ModSounds.TRENTAL_READ.get(), 1.5F, 0.85F);
    }

    @Override
    public void m_8037_() {
        this.ticks++;

        // Reading without looking is not reading.
        LivingEntity target = this.boss.m_5448_();
        if (target != null) this.boss.m_21563_().m_24960_(target, 20.0F, 20.0F);

        if (this.boss.m_9236_() instanceof ServerLevel level) {
            // Progress runs from 1/40 up to 1.0 over the reading.
            LitanyFx.reading(level, this.boss.page(), this.ticks / (float) READ);
        }
    }

    @Override
    public void m_8041_() {
        // A reading only counts if it ran its full length without a blot.
        boolean complete = this.ticks >= READ && !this.boss.wasBlotted();
        LivingEntity target = this.boss.m_5448_();
        // A reading cut short, blotted or without a target ends with no raise and no name spent
        // here.
        if (complete && target != null && this.boss.m_9236_() instanceof ServerLevel level) {
            // If the raise fails, the name is counted back into the book.
            if (!this.boss.raise(level, target)) this.boss.setNames(this.boss.names() + 1);
        }
        this.boss.endSpeech();

        // The cooldown shortens as the book runs out of names.
        float t = 1.0F - Mth.m_14036_(this.boss.names() / 13.0F, 0.0F, 1.0F);
        // Cooldown is lerped from 130 ticks down to 55; for example 0 names gives 55, and 13 names
        // gives 130.
        this.cooldown = Math.round(Mth.m_14179_(t, Litany.READ_COOLDOWN_LONG, Litany.READ_COOLDOWN_SHORT));
        this.ticks = 0;
    }
}
