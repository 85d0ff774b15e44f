// Stand-in of GeckoLib 4: GeoBlockEntity, plain.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.object.DataTicket;

/** An animated block entity: one manager, keyed by its packed position. */
public interface GeoBlockEntity extends GeoAnimatable {
    default <D> D getAnimData(DataTicket<D> dataTicket) {
        return getAnimatableInstanceCache().getManagerForId(0).getData(dataTicket);
    }

    default <D> void setAnimData(DataTicket<D> dataTicket, D data) {
        getAnimatableInstanceCache().getManagerForId(0).setData(dataTicket, data);
    }

    /**
     * Triggers on the local manager wherever it runs, where GeckoLib sends a packet from the
     * server and triggers directly only on the client.
     */
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(0);
        manager.tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object blockEntity) {
        Level level = ((BlockEntity) blockEntity).m_58904_();
        return level == null ? 0 : level.m_46467_();
    }
}
