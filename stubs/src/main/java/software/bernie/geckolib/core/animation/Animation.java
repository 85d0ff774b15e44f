// Stand-in of GeckoLib 4: Animation (with LoopType), plain.
package software.bernie.geckolib.core.animation;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * One named animation. No animation files are read by the stand-in, so the length is
 * unknown (-1) unless a caller gives one; keyframes are not kept.
 */
public record Animation(String name, double length, LoopType loopType) {

    public Animation(String name, LoopType loopType) {
        this(name, -1, loopType);
    }

    @FunctionalInterface
    public interface LoopType {
        Map<String, LoopType> LOOP_TYPES = new ConcurrentHashMap<>(4);

        /**
         * Unlike GeckoLib, whose DEFAULT just hands over to the animation's own loop type, this
         * one gives false when that type is null or DEFAULT.
         */
        LoopType DEFAULT = new Named("default", (animatable, controller, currentAnimation) ->
                currentAnimation.loopType() != null && currentAnimation.loopType() != LoopType.DEFAULT
                        && currentAnimation.loopType().shouldPlayAgain(animatable, controller, currentAnimation));
        LoopType PLAY_ONCE = register("false", register("play_once", (animatable, controller, currentAnimation) -> false));
        LoopType HOLD_ON_LAST_FRAME = register("hold_on_last_frame", (animatable, controller, currentAnimation) -> {
            controller.animationState = AnimationController.State.PAUSED;
            return true;
        });
        LoopType LOOP = register("true", register("loop", (animatable, controller, currentAnimation) -> true));

        boolean shouldPlayAgain(GeoAnimatable animatable, AnimationController<? extends GeoAnimatable> controller,
                                Animation currentAnimation);

        static LoopType fromString(String name) {
            return LOOP_TYPES.getOrDefault(name.toLowerCase(Locale.ROOT), PLAY_ONCE);
        }

        static LoopType register(String name, LoopType loopType) {
            // Unlike GeckoLib, whose loop types are bare lambdas, each registered type is wrapped
            // in Named so it prints its name. A type that is already Named is kept, so "play_once"
            // and "false" map to one object.
            LoopType named = loopType instanceof Named ? loopType : new Named(name, loopType);
            LOOP_TYPES.put(name, named);
            return named;
        }

        /** A loop type with a name, for printing. */
        record Named(String name, LoopType delegate) implements LoopType {
            @Override
            public boolean shouldPlayAgain(GeoAnimatable animatable,
                                           AnimationController<? extends GeoAnimatable> controller,
                                           Animation currentAnimation) {
                return this.delegate.shouldPlayAgain(animatable, controller, currentAnimation);
            }

            @Override
            public String toString() {
                return this.name;
            }
        }
    }
}
