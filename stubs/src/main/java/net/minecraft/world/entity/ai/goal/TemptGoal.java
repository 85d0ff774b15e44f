// Stand-in of Minecraft 1.20.1: TemptGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;
import org.jetbrains.annotations.Nullable;

/**
 * Follows the nearest player within 10 blocks who holds a tempting item in either hand; rests
 * 100 ticks after. (canScare, passed false by the mod, is not modelled.)
 */
public class TemptGoal extends Goal {
    private final TargetingConditions targetingConditions;
    protected final PathfinderMob mob;
    private final double speedModifier;
    @Nullable
    protected Player player;
    private int calmDown;
    private boolean isRunning;
    private final Ingredient items;
    private final boolean canScare;

    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.targetingConditions = TargetingConditions.m_148353_().m_26883_(10.0).m_148355_().m_26888_(this::shouldFollow);
    }

    @Override
    public boolean m_8036_() {
        if (this.calmDown > 0) {
            --this.calmDown;
            return false;
        }
        this.player = Host.nearest(this.mob, Player.class, this.mob.m_20191_().m_82400_(10.0), this.targetingConditions);
        return this.player != null;
    }

    private boolean shouldFollow(LivingEntity entity) {
        return this.items.test(entity.m_21205_()) || this.items.test(entity.m_21206_());
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        this.isRunning = true;
    }

    @Override
    public void m_8041_() {
        this.player = null;
        this.mob.m_21573_().m_26573_();
        this.calmDown = m_186073_(100);
        this.isRunning = false;
    }

    @Override
    public void m_8037_() {
        if (this.player == null) return;
        // The fixed 95 and 40 match only the default head limits: vanilla passes the mob's
        // getMaxHeadYRot() + 20 and getMaxHeadXRot(), so a mob that overrides those turns its head
        // differently here.
        this.mob.m_21563_().m_24960_(this.player, 95.0F, 40.0F);
        if (this.mob.m_20280_(this.player) < 6.25) {
            this.mob.m_21573_().m_26573_();
        } else {
            this.mob.m_21573_().m_5624_(this.player, this.speedModifier);
        }
    }

    public boolean isRunning() {
        return this.isRunning;
    }
}
