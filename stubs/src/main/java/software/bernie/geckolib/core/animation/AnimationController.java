// Stand-in of GeckoLib 4: AnimationController, plain.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Runs its predicate each frame and keeps which RawAnimation (and stage) is playing.
 * No keyframes exist in the stand-in: a named stage has no known length and plays until the
 * predicate picks another animation; wait stages last their ticks.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    /**
     * Nothing here fills this map, unlike GeckoLib's triggerableAnim, so outside a subclass
     * tryTriggerAnimation finds no entry and returns false.
     */
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>(0);

    protected int transitionLength;
    /**
     * No setter exists here as GeckoLib's setAnimationSpeed does, so this stays 1 unless a
     * subclass changes it.
     */
    protected double animationSpeed = 1;
    protected RawAnimation currentRawAnimation;
    protected RawAnimation triggeredAnimation;
    protected int currentStage = -1;
    protected double stageStartTick;
    protected double lastTick;
    protected boolean shouldResetTick;
    protected boolean needsAnimationReload;
    protected boolean justStartedTransition;
    protected boolean justStopped = true;
    /** Package-visible so HOLD_ON_LAST_FRAME can pause, as in GeckoLib. */
    State animationState = State.STOPPED;

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> animationHandler) {
        this(animatable, name, 0, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return this.name;
    }

    public T getAnimatable() {
        return this.animatable;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = this.triggerableAnimations.get(animName);
        if (anim == null) return false;
        this.triggeredAnimation = anim;
        if (this.animationState == State.STOPPED) {
            this.animationState = State.TRANSITIONING;
            this.shouldResetTick = true;
            this.justStartedTransition = true;
        }
        return true;
    }

    /** Starts the given animation unless it is already the current one. */
    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (this.needsAnimationReload || !rawAnimation.equals(this.currentRawAnimation)) {
            this.currentRawAnimation = rawAnimation;
            this.currentStage = 0;
            this.shouldResetTick = true;
            this.animationState = State.TRANSITIONING;
            this.justStartedTransition = true;
            this.needsAnimationReload = false;
        }
    }

    public void stop() {
        this.animationState = State.STOPPED;
        this.justStopped = true;
    }

    /** Ticks into the current stage, as of the last process call. */
    public double getAnimationTick() {
        return Math.max(0, (this.lastTick - this.stageStartTick) * this.animationSpeed);
    }

    /** One frame: runs the predicate, then moves the current animation on to {@code tick}. */
    public void process(AnimationState<T> state, double tick) {
        // Unlike GeckoLib's process, which also takes the model's bones and queues keyframe values
        // for them, this one moves no bone. Only the controller's state, its stage and the stage
        // start tick change.
        state.withController(this);
        this.lastTick = tick;
        PlayState playState;
        if (this.triggeredAnimation != null) {
            setAnimation(this.triggeredAnimation);
            playState = PlayState.CONTINUE;
        } else {
            playState = this.stateHandler.handle(state);
        }
        if (playState == PlayState.STOP || this.currentRawAnimation == null) {
            stop();
            return;
        }
        if (this.animationState == State.STOPPED && !this.justStopped) return;
        if (this.shouldResetTick) {
            this.stageStartTick = tick;
            this.shouldResetTick = false;
            this.justStopped = false;
        }
        double elapsed = (tick - this.stageStartTick) * this.animationSpeed;
        if (this.animationState == State.TRANSITIONING) {
            this.justStartedTransition = false;
            if (elapsed < this.transitionLength) return;
            this.animationState = State.RUNNING;
            this.stageStartTick = tick;
            elapsed = 0;
        }
        if (this.animationState != State.RUNNING) return;
        List<RawAnimation.Stage> stages = this.currentRawAnimation.getAnimationStages();
        if (this.currentStage < 0 || this.currentStage >= stages.size()) this.currentStage = 0;
        RawAnimation.Stage stage = stages.get(this.currentStage);
        double length = stageLength(stage);
        if (length < 0 || elapsed < length) return;
        Animation current = new Animation(stage.animationName(), length, stage.loopType());
        if (stage.loopType().shouldPlayAgain(this.animatable, this, current)) {
            if (this.animationState == State.RUNNING) this.stageStartTick = tick;
            return;
        }
        if (this.currentStage + 1 < stages.size()) {
            this.currentStage++;
            this.stageStartTick = tick;
        } else {
            if (this.currentRawAnimation == this.triggeredAnimation) this.triggeredAnimation = null;
            stop();
            this.justStopped = false;
        }
    }

    /** Wait stages last their ticks; named animations have no file, so no known length. */
    protected double stageLength(RawAnimation.Stage stage) {
        return RawAnimation.Stage.WAIT.equals(stage.animationName()) ? stage.additionalTicks() : -1;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State {
        RUNNING,
        TRANSITIONING,
        PAUSED,
        STOPPED
    }
}
