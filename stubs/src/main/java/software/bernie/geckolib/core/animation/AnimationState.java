// Stand-in of GeckoLib 4: AnimationState, plain.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

/** What a controller's predicate sees for one frame. */
public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    /**
     * GeckoLib exposes the limb swing values through getLimbSwing and getLimbSwingAmount, but this
     * stub keeps them without any getter.
     */
    private final float limbSwing;
    private final float limbSwingAmount;
    private final float partialTick;
    private final boolean isMoving;
    private final Map<DataTicket<?>, Object> extraData = new HashMap<>();
    protected AnimationController<T> controller;
    public double animationTick;

    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.limbSwing = limbSwing;
        this.limbSwingAmount = limbSwingAmount;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public float getPartialTick() {
        return this.partialTick;
    }

    public boolean isMoving() {
        return this.isMoving;
    }

    public double getAnimationTick() {
        return this.animationTick;
    }

    public AnimationController<T> getController() {
        return this.controller;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public Map<DataTicket<?>, ?> getExtraData() {
        return this.extraData;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> dataTicket) {
        return (D) this.extraData.get(dataTicket);
    }

    public <D> void setData(DataTicket<D> dataTicket, D data) {
        this.extraData.put(dataTicket, data);
    }

    public void setAnimation(RawAnimation animation) {
        this.controller.setAnimation(animation);
    }

    /** Sets the animation and returns CONTINUE, for a predicate's last line. */
    public PlayState setAndContinue(RawAnimation animation) {
        this.controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
