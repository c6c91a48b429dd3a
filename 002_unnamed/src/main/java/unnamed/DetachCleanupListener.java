/*
 * One-shot listener: on the first detach from a window it unregisters itself from the stored view
 * and then calls callback.onDetached(). Attach events are ignored.
 */
package unnamed;

import android.view.View;

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final DetachCallback callback;

    public DetachCleanupListener(View view, DetachCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        // Removal uses the stored view, not the view argument.
        this.view.removeOnAttachStateChangeListener(this);
        this.callback.onDetached();
    }
}
