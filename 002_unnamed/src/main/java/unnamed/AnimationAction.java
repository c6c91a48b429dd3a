/*
 * Stores a StateHolder, factor and BackoffConfig; invoke casts its first argument to
 * AnimationScope and hands everything, with flags from BlankLineWriter.updateFlags(1), to
 * AnimationRunner.run, returning aw6.a.
 */
package unnamed;

public final class AnimationAction implements j02 {

    public final BackoffConfig mode;
    public final float factor;
    public final StateHolder target;

    public AnimationAction(StateHolder target, float factor, BackoffConfig mode, int flags) {
        this.target = target;
        this.factor = factor;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        AnimationScope scope = (AnimationScope) first;
        int changed = BlankLineWriter.updateFlags(1);
        AnimationRunner.run(this.target, this.factor, this.mode, scope, changed);
        return aw6.a;
    }
}
