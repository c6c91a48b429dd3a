/*
 * Forwards alpha, translation, duration, listener and cancel calls to a view's
 * ViewPropertyAnimator while holding the view only weakly.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AnimatorWrapper {
    /**
     * Weak so the wrapper does not keep the view alive; once the view is collected, every method
     * silently does nothing.
     */
    public final WeakReference viewRef;

    public AnimatorWrapper(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void setAlpha(float alpha) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
    }

    public final void cancel2() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration2(long duration) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
    }

    public final void setListener2(Listener2 listener) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // A non-null listener is wrapped in an AnimatorListenerBridge together with the
                // view; passing null clears any listener on the animator.
                view.animate().setListener(new AnimatorListenerBridge(listener, view));
                return;
            }
            view.animate().setListener(null);
        }
    }

    public final void setTranslationY(float translationY) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
    }
}
