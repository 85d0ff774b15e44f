// Stand-in of GeckoLib 4: GeoEntity, plain.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.object.DataTicket;

/** An animated entity: one manager per entity, keyed by its id. */
public interface GeoEntity extends GeoAnimatable {
    default <D> D getAnimData(DataTicket<D> dataTicket) {
        return getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).getData(dataTicket);
    }

    default <D> void setAnimData(DataTicket<D> dataTicket, D data) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).setData(dataTicket, data);
    }

    /** No networking: the trigger reaches the (shared) manager directly. */
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_());
        manager.tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
