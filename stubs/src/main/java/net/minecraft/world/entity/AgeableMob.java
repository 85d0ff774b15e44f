// Stand-in of Minecraft 1.20.1: AgeableMob, plain.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Age below 0 is a baby; it counts up to 0 (grown). A positive age is the breeding cooldown. */
public abstract class AgeableMob extends PathfinderMob {
    public static final int BABY_START_AGE = -24000;

    /** age */
    protected int f_146733_;
    /** forcedAge */
    protected int f_146734_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** getBreedOffspring */
    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    /** getAge */
    public int m_146764_() {
        return this.f_146733_;
    }

    /** setAge */
    public void m_146762_(int age) {
        boolean wasBaby = this.f_146733_ < 0;
        this.f_146733_ = age;
        if (wasBaby != (age < 0)) {
            this.m_30232_();
        }
    }

    /** ageUp(amount, forced) */
    public void m_146740_(int amount, boolean forced) {
        // The forced flag is ignored here and forcedAge is never added to or restored; vanilla,
        // with forced set, adds the gained ticks to forcedAge, and on reaching age 0 it sets the
        // age to forcedAge.
        int age = this.m_146764_();
        age += amount * 20;
        if (age > 0) age = 0;
        this.m_146762_(age);
    }

    /** ageBoundaryReached */
    protected void m_30232_() {
        this.m_6210_();
    }

    @Override
    public boolean m_6162_() {
        return this.m_146764_() < 0;
    }

    /** setBaby */
    public void m_6863_(boolean baby) {
        this.m_146762_(baby ? BABY_START_AGE : 0);
    }

    /** getSpeedUpSecondsWhenFeeding */
    public static int m_216967_(int ticksUntilAdult) {
        return (int) ((float) (ticksUntilAdult / 20) * 0.1F);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_6084_() && !this.m_9236_().f_46443_) {
            int age = this.m_146764_();
            if (age < 0) {
                this.m_146762_(age + 1);
            } else if (age > 0) {
                this.m_146762_(age - 1);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", this.m_146764_());
        tag.m_128405_("ForcedAge", this.f_146734_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_146762_(tag.m_128451_("Age"));
        this.f_146734_ = tag.m_128451_("ForcedAge");
    }
}
