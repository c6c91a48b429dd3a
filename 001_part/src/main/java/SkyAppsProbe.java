/*
 * Runs as a standalone process that answers line commands read from stdin with tab-separated lines
 * on stdout. LIST prints one APP line per installed app and then END; ICON plus a tab and a
 * package name prints a base64 PNG or ERROR; QUIT or end of input stops. A main looper and a
 * Context are obtained through the com.genymobile.scrcpy classes before PackageManager is used,
 * and READY marks that setup is done. Labels and icons prefer the launcher activity that
 * launcher() picks for the device type.
 */
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public final class SkyAppsProbe {
    /**
     * NO_WRAP keeps the base64 output free of line breaks, so each reply stays on one line.
     */
    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * On a TV the leanback intent is tried first, with the normal launch intent as fallback;
     * elsewhere the order is reversed. Returns null when the package has neither.
     */
    private static Intent launcher(PackageManager pm, String pkg, boolean tv) {
        Intent intent = tv ? pm.getLeanbackLaunchIntentForPackage(pkg)
                : pm.getLaunchIntentForPackage(pkg);
        if (intent == null) {
            intent = tv ? pm.getLaunchIntentForPackage(pkg)
                    : pm.getLeanbackLaunchIntentForPackage(pkg);
        }
        return intent;
    }

    public static void main(String[] args) throws Exception {
        Looper.prepareMainLooper();
        Class.forName("com.genymobile.scrcpy.Workarounds").getMethod("apply").invoke(null);
        Context context = (Context) Class.forName("com.genymobile.scrcpy.FakeContext")
                .getMethod("get").invoke(null);
        PackageManager pm = context.getPackageManager();
        boolean tv = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Autoflush makes each println reach the reader at once, which the request-reply loop
        // needs.
        PrintWriter out = new PrintWriter(System.out, true);
        out.println("READY");

        String command;
        while ((command = in.readLine()) != null) {
            if (command.equals("LIST")) {
                for (ApplicationInfo app : pm.getInstalledApplications(
                        PackageManager.GET_DISABLED_COMPONENTS)) {
                    // The application label is the default; it is replaced by the launcher
                    // activity's label when that resolves and kept if the lookup throws.
                    String label = pm.getApplicationLabel(app).toString();
                    Intent intent = launcher(pm, app.packageName, tv);
                    if (intent != null && intent.getComponent() != null) {
                        try {
                            label = pm.getActivityInfo(intent.getComponent(), 0)
                                    .loadLabel(pm).toString();
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                    // Fields are the package name, the UTF-8 label in base64 so tabs or newlines
                    // in it cannot split fields, then the system flag and the enabled state, each
                    // as 1 or 0.
                    out.println("APP\t" + app.packageName + "\t"
                            + encode(label.getBytes("UTF-8")) + "\t"
                            + (((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? "1" : "0") + "\t"
                            + (app.enabled ? "1" : "0"));
                }
                out.println("END");
            } else if (command.startsWith("ICON\t")) {
                // Five characters is the length of the "ICON\t" prefix.
                String pkg = command.substring(5);
                try {
                    ApplicationInfo app = pm.getApplicationInfo(pkg,
                            PackageManager.GET_DISABLED_COMPONENTS);
                    Intent intent = launcher(pm, pkg, tv);
                    Drawable drawable = intent == null ? pm.getApplicationIcon(app)
                            : pm.getActivityIcon(intent);
                    // Every icon is drawn to a fixed 96x96 bitmap whatever its intrinsic size, and
                    // the bitmap is recycled once its PNG bytes are in the stream.
                    Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
                    drawable.setBounds(0, 0, 96, 96);
                    drawable.draw(new Canvas(bitmap));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    bitmap.recycle();
                    out.println("ICON\t" + encode(stream.toByteArray()));
                } catch (Exception e) {
                    // Any failure, such as an unknown package, still gives exactly one reply line.
                    out.println("ERROR");
                }
            } else if (command.equals("QUIT")) {
                // Any other unrecognized line gets no reply at all.
                return;
            }
        }
    }
}
