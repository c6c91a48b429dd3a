/*
 * Stand-in for a device's installed apps: fills the Robolectric host's PackageManager from a
 * small text file, one app a line, fields split by tabs:
 *
 *   package  label  system  enabled  icon colour  [launcher activity  its label
 *            [leanback launcher activity  its label  its icon colour]]
 *
 * system and enabled are 1 or 0, colours are #RRGGBB, '-' leaves an activity out, and \t and \n
 * in a label stand for a tab and a newline. A line "tv" makes the device a TV (leanback feature);
 * lines starting with # are comments. The launcher activity's icon has the app's colour.
 */
package stubs;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class DeviceApps {
    private DeviceApps() {
    }

    public static void load(Path file) throws IOException {
        load(Files.readAllLines(file, StandardCharsets.UTF_8));
    }

    /** Installs the apps that the lines name, in place of the host's own package. */
    public static void load(List<String> lines) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ShadowPackageManager shadow = shadowOf(pm);
        shadow.deletePackage(RuntimeEnvironment.getApplication().getPackageName());
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[0].equals("tv")) {
                shadow.setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
                continue;
            }
            ApplicationInfo app = new ApplicationInfo();
            app.packageName = f[0];
            app.nonLocalizedLabel = unescape(f[1]);
            app.flags = f[2].equals("1") ? ApplicationInfo.FLAG_SYSTEM : 0;
            app.enabled = f[3].equals("1");
            PackageInfo info = new PackageInfo();
            info.packageName = f[0];
            info.applicationInfo = app;
            shadow.installPackage(info);
            int colour = Color.parseColor(f[4]);
            shadow.setApplicationIcon(f[0], new ColorDrawable(colour));
            if (f.length > 6) {
                activity(shadow, app, f[5], f[6], Intent.CATEGORY_LAUNCHER, colour);
            }
            if (f.length > 9) {
                activity(shadow, app, f[7], f[8], Intent.CATEGORY_LEANBACK_LAUNCHER,
                        Color.parseColor(f[9]));
            }
        }
    }

    private static void activity(ShadowPackageManager shadow, ApplicationInfo app, String name,
            String label, String category, int colour) {
        if (name.equals("-")) {
            return;
        }
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.packageName;
        activity.name = name.startsWith(".") ? app.packageName + name : name;
        activity.nonLocalizedLabel = unescape(label);
        activity.applicationInfo = app;
        activity.exported = true;
        shadow.addOrUpdateActivity(activity);
        ComponentName component = new ComponentName(app.packageName, activity.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadow.addIntentFilterForActivity(component, filter);
        shadow.addActivityIcon(component, new ColorDrawable(colour));
    }

    private static String unescape(String text) {
        return text.replace("\\t", "\t").replace("\\n", "\n");
    }
}
