/*
 * Forwards stage callbacks to a target: completing and finishing both call dispatch, while
 * preparing does nothing.
 */
package unnamed;

public final class CallbackAdapter implements StageCallback {
    public final Target target;

    public CallbackAdapter(Target target) {
        this.target = target;
    }

    @Override
    public final void onComplete() {
        this.target.dispatch();
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onFinish() {
        this.target.dispatch();
    }
}
