// Stand-in of Forge 47: ShieldBlockEvent, plain.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a raised shield blocks; cancelling lets the hit through unblocked. */
@Cancelable
public class ShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private final float originalBlocked;
    /**
     * Unlike Forge, this stub has no setBlockedDamage or setShieldTakesDamage, so both values keep
     * their starting values.
     */
    private float dmgBlocked;
    private boolean shieldTakesDamage = true;

    public ShieldBlockEvent(LivingEntity blocker, DamageSource source, float blocked) {
        super(blocker);
        this.source = source;
        this.originalBlocked = blocked;
        this.dmgBlocked = blocked;
    }

    public float getBlockedDamage() {
        return dmgBlocked;
    }

    public boolean shieldTakesDamage() {
        return shieldTakesDamage;
    }
}
