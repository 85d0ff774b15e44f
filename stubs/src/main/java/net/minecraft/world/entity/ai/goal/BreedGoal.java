// Stand-in of Minecraft 1.20.1: BreedGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * An animal in love walks to the nearest mate in love within 8 blocks; after 60 ticks together
 * (within 3 blocks) they breed. Love, mating and the child come from the host Animal (m_27593_
 * isInLove, m_7848_ canMate, m_27563_ spawnChildFromBreeding).
 */
public class BreedGoal extends Goal {
    private static final TargetingConditions PARTNER_TARGETING = TargetingConditions.m_148353_().m_26883_(8.0).m_148355_();
    protected final Animal animal;
    private final Class<? extends Animal> partnerClass;
    protected final Level level;
    @Nullable
    protected Animal partner;
    private int loveTime;
    private final double speedModifier;

    public BreedGoal(Animal animal, double speedModifier) {
        this(animal, speedModifier, animal.getClass());
    }

    public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
        this.animal = animal;
        this.level = animal.m_9236_();
        this.partnerClass = partnerClass;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private static boolean inLove(Animal animal) {
        // If the host's class has no m_27593_, Host.call returns null and this is false, so the
        // goal never starts in this stub; in vanilla every Animal has isInLove.
        return Boolean.TRUE.equals(Host.call(animal, "m_27593_"));
    }

    @Override
    public boolean m_8036_() {
        if (!inLove(this.animal)) return false;
        this.partner = this.getFreePartner();
        return this.partner != null;
    }

    @Override
    public boolean m_8045_() {
        return this.partner != null && this.partner.m_6084_() && inLove(this.partner) && this.loveTime < 60;
    }

    @Override
    public void m_8041_() {
        this.partner = null;
        this.loveTime = 0;
    }

    @Override
    public void m_8037_() {
        if (this.partner == null) return;
        // The pitch limit is fixed at 40 here, while vanilla passes the animal's own maximum head
        // pitch, which subclasses may override.
        this.animal.m_21563_().m_24960_(this.partner, 10.0F, 40.0F);
        this.animal.m_21573_().m_5624_(this.partner, this.speedModifier);
        ++this.loveTime;
        if (this.loveTime >= this.m_183277_(60) && this.animal.m_20280_(this.partner) < 9.0) this.breed();
    }

    @Nullable
    private Animal getFreePartner() {
        Animal best = null;
        double bestSq = Double.MAX_VALUE;
        for (Animal other : this.level.m_6443_(this.partnerClass, this.animal.m_20191_().m_82400_(8.0), e -> true)) {
            if (other == this.animal || !PARTNER_TARGETING.m_26885_(this.animal, other)) continue;
            if (!Boolean.TRUE.equals(Host.call(this.animal, "m_7848_", other))) continue;
            double d = this.animal.m_20280_(other);
            if (d < bestSq) {
                best = other;
                bestSq = d;
            }
        }
        return best;
    }

    protected void breed() {
        // No child is made in this stub when the level is not a ServerLevel or the host lacks
        // m_27563_, whereas vanilla always calls spawnChildFromBreeding.
        if (this.level instanceof ServerLevel server) Host.call(this.animal, "m_27563_", server, this.partner);
    }
}
