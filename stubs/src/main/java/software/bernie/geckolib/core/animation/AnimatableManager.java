// Stand-in of GeckoLib 4: AnimatableManager, plain.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;

/** The controllers of one animatable instance, plus its extra data. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers;
    private final Map<DataTicket<?>, Object> extraData = new HashMap<>();
    private double lastUpdateTime;
    private boolean isFirstTick = true;
    private double firstTickTime = -1;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<? extends GeoAnimatable>> list = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(list));
        Map<String, AnimationController<T>> map = new LinkedHashMap<>();
        for (AnimationController<? extends GeoAnimatable> controller : list) {
            map.put(controller.getName(), (AnimationController<T>) controller);
        }
        this.animationControllers = map;
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return this.animationControllers;
    }

    public AnimationController<T> getController(String name) {
        return this.animationControllers.get(name);
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> controller : this.animationControllers.values()) {
            if ((controllerName == null || controller.getName().equals(controllerName))
                    && controller.tryTriggerAnimation(animName)) {
                return;
            }
        }
    }

    /**
     * Unlike GeckoLib, where a separate finishFirstTick call clears the first-tick flag, recording
     * an update time here also ends the first tick.
     */
    public void updatedAt(double updateTime) {
        this.lastUpdateTime = updateTime;
        this.isFirstTick = false;
    }

    public boolean isFirstTick() {
        return this.isFirstTick;
    }

    public double getFirstTickTime() {
        return this.firstTickTime;
    }

    public void startedAt(double time) {
        this.firstTickTime = time;
    }

    public <D> void setData(DataTicket<D> dataTicket, D data) {
        this.extraData.put(dataTicket, data);
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> dataTicket) {
        return (D) this.extraData.get(dataTicket);
    }

    public Map<DataTicket<?>, Object> getExtraData() {
        return Collections.unmodifiableMap(this.extraData);
    }

    /** What registerControllers receives: collects the animatable's controllers. */
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            this.controllers.add(controller);
            return this;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            Collections.addAll(this.controllers, controllers);
            return this;
        }

        public ControllerRegistrar remove(String name) {
            this.controllers.removeIf(controller -> controller.getName().equals(name));
            return this;
        }
    }
}
