/*
 * Stand-in for the apps installed on this phone (the app's own host): fills the Robolectric
 * host's PackageManager from a small text file, one app a line, fields split by tabs:
 *
 *   package  label  version  APK file  [split APK file ...]
 *
 * An APK file is a file of this machine (relative to the list's folder); its bytes are the app's
 * APK. System apps are not listed: a phone's user apps are what the file names. Each app has one
 * launcher activity, PACKAGE.MainActivity, which the host starts as it starts any activity.
 */
package stubs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

public final class PhoneApps {
    private PhoneApps() {
    }

    public static void load(Path file) throws IOException {
        ShadowPackageManager shadow = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Path folder = file.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = f[0];
            app.nonLocalizedLabel = f[1];
            app.sourceDir = folder.resolve(f[3]).toString();
            if (f.length > 4) {
                app.splitSourceDirs = Arrays.stream(f, 4, f.length)
                        .map(split -> folder.resolve(split).toString()).toArray(String[]::new);
            }
            PackageInfo info = new PackageInfo();
            info.packageName = f[0];
            info.versionName = f[2];
            info.applicationInfo = app;
            shadow.installPackage(info);
            ComponentName launcher = new ComponentName(f[0], f[0] + ".MainActivity");
            shadow.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadow.addIntentFilterForActivity(launcher, filter);
        }
    }
}
