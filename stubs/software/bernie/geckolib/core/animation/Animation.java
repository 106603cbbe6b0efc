// Stand-in for GeckoLib's Animation: a named animation of an animation file and its length in ticks.
package software.bernie.geckolib.core.animation;

public record Animation(String name, double length) {
    public enum LoopType {
        PLAY_ONCE, LOOP
    }
}
