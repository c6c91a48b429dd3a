/*
 * Routes window insets through listeners kept in view tags. setListener wraps the given listener,
 * stores the wrapper in a tag below API 30, and installs it as the platform listener unless the
 * compat-dispatch tag is set. dispatchApplyWindowInsets calls whatever listener sits under the
 * animation-callback tag. computeInsets runs the platform computation only when platform insets
 * exist.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.zenvovia.skyadb.R;

public abstract class WindowInsetsHelper {
    public static void dispatchApplyWindowInsets(WindowInsets insets, View view) {
        View.OnApplyWindowInsetsListener listener =
                (View.OnApplyWindowInsetsListener)
                        view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, insets);
        }
    }

    public static void setListener(View view, WindowInsetsListener listener) {
        ListenerWrapper wrapper = null;
        if (listener != null) {
            wrapper = new ListenerWrapper(view, listener);
        }
        // On API 30 and above no wrapper tag is written. Below 30, a null listener clears the tag.
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_on_apply_window_listener, wrapper);
        }
        // When compat dispatch is set, the platform listener is left untouched and only the tag
        // changes.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }
        if (wrapper != null) {
            view.setOnApplyWindowInsetsListener(wrapper);
        } else {
            // Clearing the listener falls back to the animation-callback listener, which may
            // itself be null.
            view.setOnApplyWindowInsetsListener(
                    (View.OnApplyWindowInsetsListener) view.getTag(
                            R.id.tag_window_insets_animation_callback));
        }
    }


    public static WindowInsetsCompat computeInsets(
            View view, WindowInsetsCompat insets, Rect outLocalInsets) {
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            WindowInsets result = view.computeSystemWindowInsets(platformInsets, outLocalInsets);
            return WindowInsetsCompat.toWindowInsetsCompat(result, view);
        } else {
            // In this case the WindowInsetsCompat does not hold any platform insets so there is no
            // point trying to pass the insets to computeSystemWindowInsets.
            outLocalInsets.setEmpty();
            return insets;
        }
    }
}
