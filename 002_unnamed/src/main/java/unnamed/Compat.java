/*
 * Static helpers, each wrapping one platform call: reading a path's unix mode, type-checking a
 * RemoteAction, registering a receiver with flags, and setting text justification.
 */
package unnamed;

import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.StaticLayout;

import com.zenvovia.skyadb.MainActivity;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

public abstract class Compat {
    public static Object getUnixMode(Path path, LinkOption[] options) {
        try {
            // Any failure, including a checked IOException, reaches the caller unchanged through
            // sneakyThrow instead of being wrapped.
            return Files.getAttribute(path, "unix:mode", options);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void checkRemoteAction(Object obj) {
        // Only verifies that the object is a RemoteAction.
        RemoteAction action = (RemoteAction) obj;
    }

    public static void registerReceiverCompat(MainActivity mainActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        mainActivity.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static void setJustificationMode(StaticLayout.Builder builder, int mode) {
        builder.setJustificationMode(mode);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable is rethrown as it is. The
        // RuntimeException return type lets callers write throw at the call site.
        throw (T) thrown;
    }
}
