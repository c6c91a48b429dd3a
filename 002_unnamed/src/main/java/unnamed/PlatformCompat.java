/*
 * Static wrappers, each applying one platform setting: an AudioTrack performance mode, a
 * StaticLayout justification mode, or one of three integer socket options at the TCP level.
 */
package unnamed;

import android.media.AudioTrack;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.StaticLayout;

import java.io.FileDescriptor;

public abstract class PlatformCompat {
    public static void setLowLatencyMode(AudioTrack.Builder builder) {
        builder.setPerformanceMode(1);
    }

    public static void setJustification(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static void setTcpKeepIdle(FileDescriptor fileDescriptor, int i) throws ErrnoException {
        // The option number goes straight to setsockopt; a failing call throws ErrnoException to
        // the caller and is not retried.
        Os.setsockoptInt(fileDescriptor, OsConstants.IPPROTO_TCP, 4, i);
    }

    public static void setTcpKeepInterval(FileDescriptor fileDescriptor, int i) throws ErrnoException {
        Os.setsockoptInt(fileDescriptor, OsConstants.IPPROTO_TCP, 5, i);
    }

    public static void setTcpKeepCount(FileDescriptor fileDescriptor, int i) throws ErrnoException {
        Os.setsockoptInt(fileDescriptor, OsConstants.IPPROTO_TCP, 6, i);
    }
}
