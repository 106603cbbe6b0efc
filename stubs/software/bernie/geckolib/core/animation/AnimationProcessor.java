// Stand-in for GeckoLib's AnimationProcessor: only the members this mod calls.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationProcessor<T extends GeoAnimatable> {
    /** An animation a controller plays, with the loop type it plays with. */
    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {}
}
