/*
 * Exposes clip, source and flags, and converts them to a platform ContentInfo.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoCompat {
    ClipData getClip2();

    int getSource2();

    ContentInfo toContentInfo();

    int getFlags2();
}
