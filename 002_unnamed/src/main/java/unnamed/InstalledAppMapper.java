/*
 * Applies one of two per-app steps to an ApplicationInfo, chosen by a kind byte fixed at
 * construction. Kind 0 acts as a filter returning a Boolean; any other kind turns the app into an
 * ApkExportRequest with name, path, version, single-APK flag and file size, reading the label and
 * version through the holder's PackageManager.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class InstalledAppMapper implements Function1<Object, Object> {
    public final byte kind;
    public final LocalAppsViewModel holder;

    public InstalledAppMapper(LocalAppsViewModel appContextHolder2, byte b) {
        this.kind = b;
        this.holder = appContextHolder2;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = "";
        ApplicationInfo appInfo = (ApplicationInfo) obj;
        switch (this.kind) {
            // Returns a Boolean; the holder's context supplies this app's own package name for the
            // comparison.
            case 0:
                LocalAppsViewModel listener = this.holder;
                listener.getClass();
                // Keep apps that are neither system nor updated system apps, and not this app itself
                return (appInfo.flags & 129) == 0 && !AppUtils.objectEquals(appInfo.packageName, listener.context.getPackageName());
            default:
                LocalAppsViewModel listener2 = this.holder;
                String sourceDir = appInfo.sourceDir;
                // A null source dir becomes empty, which also flows into the request path; a File
                // for an empty path is not a file, so the size falls to 0.
                if (sourceDir == null) {
                    sourceDir = "";
                }
                File file = new File(sourceDir);
                String[] strArr = appInfo.splitSourceDirs;
                int length = strArr != null ? strArr.length : 0;
                String str2 = appInfo.packageName;
                String label = appInfo.loadLabel(listener2.packageManager).toString();
                // A blank label falls back to the package name.
                String appName = StringsKt.isBlank(label) ? appInfo.packageName : label;
                String packageName = appInfo.packageName;
                PackageManager packageManager = listener2.packageManager;
                Object versionName;
                // Any failure in the version lookup, such as an unknown package, is caught and
                // leaves the version as an empty string instead of failing the mapping.
                try {
                    if (Build.VERSION.SDK_INT >= 33) {
                        versionName = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)).versionName;
                    } else {
                        versionName = packageManager.getPackageInfo(packageName, 0).versionName;
                    }
                } catch (Throwable th) {
                    versionName = ResultKt.createFailure(th);
                }
                if (versionName instanceof Result.Failure) {
                    versionName = null;
                }
                String str3 = (String) versionName;
                if (str3 != null) {
                    str = str3;
                }
                // Only an unsplit package whose source file ends in .apk counts as a single APK
                boolean isSingleApk = length == 0 && FilesKt.getExtension(file).equalsIgnoreCase("apk");
                // Size is read only from a readable regular file; anything else reports a size of
                // 0.
                if (!file.isFile() || !file.canRead()) {
                    file = null;
                }
                return new ApkExportRequest(str2, appName, sourceDir, str, isSingleApk, file != null ? file.length() : 0L);
        }
    }
}
