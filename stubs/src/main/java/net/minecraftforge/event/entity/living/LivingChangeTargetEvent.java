// Stand-in of Forge 47: LivingChangeTargetEvent, plain.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted by Mob.m_6710_ (and brain target setters); cancelling keeps the old target. */
@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final ILivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity livingEntity, LivingEntity originalTarget,
            ILivingTargetType targetType) {
        super(livingEntity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
        this.targetType = targetType;
    }

    /**
     * Always the original target here, since there is no setter, while Forge's setNewTarget lets
     * listeners change it.
     */
    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public interface ILivingTargetType {
    }

    public enum LivingTargetType implements ILivingTargetType {
        MOB_TARGET,
        BEHAVIOR_TARGET
    }
}
