// Stand-in for GeckoLib's AnimationController: runs its predicate each frame; an animation set
// with setAnimation is looked up by name in the model's animation file (throwing when absent)
// and played by its stages: looping ones restart, play-once ones hand over to the next stage.
package software.bernie.geckolib.core.animation;

import java.util.ArrayDeque;
import java.util.Deque;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentRawAnimation, pendingRawAnimation;
    private AnimationProcessor.QueuedAnimation currentAnimation;
    private final Deque<AnimationProcessor.QueuedAnimation> queue = new ArrayDeque<>();
    private double startTick;

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            currentRawAnimation = null;
            pendingRawAnimation = null;
            currentAnimation = null;
            queue.clear();
        } else if (!animation.equals(currentRawAnimation)) {
            pendingRawAnimation = animation;
        }
    }

    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return currentAnimation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    /** Host: one frame at the given tick: the predicate, then the animation queue. */
    public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
        stateHandler.handle(state.withController(this));
        if (pendingRawAnimation != null) {
            queue.clear();
            for (RawAnimation.Stage stage : pendingRawAnimation.getAnimationStages()) {
                Animation a = model.getAnimation(animatable, stage.animationName());
                queue.add(new AnimationProcessor.QueuedAnimation(a, stage.loopType()));
            }
            currentRawAnimation = pendingRawAnimation;
            pendingRawAnimation = null;
            currentAnimation = queue.poll();
            startTick = tick;
        }
        if (currentAnimation != null && tick - startTick >= currentAnimation.animation().length()) {
            if (currentAnimation.loopType() != Animation.LoopType.LOOP) currentAnimation = queue.poll();
            startTick = tick;
        }
    }
}
