// Stand-in of GeckoLib 4: RawAnimation, plain.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** An ordered list of animation stages, built fluently: begin().thenPlay(..).thenLoop(..). */
public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, Animation.LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, Animation.LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animation) {
        return then(animation, Animation.LoopType.HOLD_ON_LAST_FRAME);
    }

    /**
     * No thenWait exists here as in GeckoLib, and each stage added here gets 0 additionalTicks. So
     * a Stage.WAIT stage added by name has length 0, and when played once it ends on its first
     * running frame.
     */
    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        this.animationList.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return this.animationList;
    }

    public static RawAnimation copyOf(RawAnimation other) {
        RawAnimation copy = begin();
        copy.animationList.addAll(other.animationList);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof RawAnimation other && this.animationList.equals(other.animationList));
    }

    @Override
    public int hashCode() {
        return this.animationList.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + this.animationList;
    }

    public record Stage(String animationName, Animation.LoopType loopType, int additionalTicks) {
        public static final String WAIT = "internal.wait";

        public Stage(String animationName, Animation.LoopType loopType) {
            this(animationName, loopType, 0);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Stage other && Objects.equals(this.animationName, other.animationName)
                    && this.loopType == other.loopType && this.additionalTicks == other.additionalTicks;
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.animationName, this.loopType, this.additionalTicks);
        }
    }
}
