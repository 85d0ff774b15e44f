// Stand-in of GeckoLib 4: SingletonGeoAnimatable, plain.
package software.bernie.geckolib.animatable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An animatable with one object for many instances (items), keyed per instance id. */
public interface SingletonGeoAnimatable extends GeoAnimatable {
    /** Animatables registered for syncing; with no networking this is only a record. */
    Set<GeoAnimatable> SYNCED_ANIMATABLES = Collections.synchronizedSet(new LinkedHashSet<>());

    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.add(animatable);
    }

    default <D> void setAnimData(long instanceId, software.bernie.geckolib.core.object.DataTicket<D> dataTicket, D data) {
        getAnimatableInstanceCache().getManagerForId(instanceId).setData(dataTicket, data);
    }

    /**
     * GeckoLib's version also takes an entity and syncs the trigger by packet.
     */
    default void triggerAnim(long instanceId, String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
    }
}
