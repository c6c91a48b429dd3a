/*
 * Start of the app on this machine: MainActivity under Robolectric (the Android host), its
 * content in a desktop Compose scene (ComposeHost). Lines on stdin act on it:
 *   frame FILE.png   save the current frame
 *   tap TEXT         tap the first element that shows TEXT
 *   tap X Y          tap the position, in pixels of the 1080x2340 frame
 *   swipe X1 Y1 X2 Y2  drag a finger from one position to the other (a list scrolls)
 *   type TEXT        type TEXT into the focused field (\b in TEXT is a backspace)
 *   back             press back; the program ends once the activity finishes
 *   pick [FILE]      answer the activity that the app started for a result (a document picker)
 *                    with FILE, a file of this machine, or cancel it without FILE
 *   mdns NAME TYPE PORT  announce the service NAME of TYPE (_adb-tls-connect._tcp …) on
 *                    127.0.0.1:PORT to the host's NsdManager (MdnsAnnouncer)
 *   usb attach PORT  plug an ADB device into this phone's USB port: the stand-in ADB device at
 *                    PORT over USB (stubs.usb.StandInUsb)
 *   usb fastboot FOLDER  plug a device in fastboot mode into it: the stand-in fastboot device
 *                    whose state is FOLDER (stubs.fastboot.FastbootUsbDevice)
 *   usb detach       unplug the device plugged in last
 *   usb deny|allow   from now on deny (or grant, as at the start) the app's USB permission requests
 * This phone's installed apps come from the file that the system property skyadb.phoneApps names
 * (PhoneApps), where it is set. Each line gets one reply line; an activity that the app starts for a result is printed as
 * "activity ACTION TYPE [TITLE]" after it (a link's viewer: "activity ACTION ADDRESS"). The app's data folder is the folder that the system property
 * skyadb.data names (kept between starts, as a phone keeps it), or a fresh one. JUnit's runner is
 * only the way into a Robolectric sandbox here.
 */
package stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.fastboot.FastbootUsbDevice;
import stubs.usb.StandInUsb;
import stubs.usb.StandInUsbConnection;
import stubs.usb.StandInUsbManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {StandInUsbManager.class, StandInUsbConnection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.awt.headless", "true");
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void app() throws Exception {
        String data = System.getProperty("skyadb.data");
        if (data != null) {
            useDataFolder(new File(data));
        }
        String phoneApps = System.getProperty("skyadb.phoneApps", "");
        if (!phoneApps.isEmpty()) {
            PhoneApps.load(Path.of(phoneApps));
        }
        Class<? extends Activity> main = (Class<? extends Activity>)
                Class.forName("com.zenvovia.skyadb.MainActivity");
        Activity activity = Robolectric.buildActivity(main).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        System.out.println("started");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        ShadowActivity.IntentForResult shown = null;
        MdnsAnnouncer mdns = new MdnsAnnouncer();
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "frame":
                    Files.write(Path.of(rest), ComposeHost.INSTANCE.frame());
                    System.out.println("saved " + rest);
                    break;
                case "tap":
                    String[] xy = rest.split(" ");
                    if (xy.length == 2 && xy[0].matches("[0-9.]+") && xy[1].matches("[0-9.]+")) {
                        ComposeHost.INSTANCE.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                        System.out.println("tapped " + rest);
                    } else {
                        System.out.println(ComposeHost.INSTANCE.tapText(rest)
                                ? "tapped " + rest : "no text " + rest);
                    }
                    break;
                case "swipe":
                    String[] points = rest.split(" ");
                    ComposeHost.INSTANCE.swipe(Float.parseFloat(points[0]), Float.parseFloat(points[1]),
                            Float.parseFloat(points[2]), Float.parseFloat(points[3]));
                    System.out.println("swiped " + rest);
                    break;
                case "type":
                    ComposeHost.INSTANCE.type(rest.replace("\\b", "\b"));
                    System.out.println("typed " + rest);
                    break;
                case "back":
                    if (ComposeHost.INSTANCE.back()) {
                        System.out.println("finished");
                        return;
                    }
                    System.out.println("back");
                    break;
                case "pick":
                    ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
                    if (request == null) {
                        System.out.println("no activity for a result");
                    } else {
                        shadow.receiveResult(request.intent, rest.isEmpty() ? Activity.RESULT_CANCELED
                                : Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(rest))));
                        ComposeHost.INSTANCE.settle();
                        System.out.println(rest.isEmpty() ? "cancelled" : "picked " + rest);
                    }
                    break;
                case "mdns":
                    String[] service = rest.split(" ");
                    mdns.announce(service[0], service[1], Integer.parseInt(service[2]));
                    System.out.println("announced " + rest);
                    break;
                case "usb":
                    System.out.println(usb(rest));
                    ComposeHost.INSTANCE.settle();
                    break;
                case "":
                    break;
                default:
                    System.out.println("unknown " + words[0]);
            }
            ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
            if (started != null && started != shown) {
                shown = started;
                String title = started.intent.getStringExtra(Intent.EXTRA_TITLE);
                // a picker shows its type; a link's viewer, its address; an app's launch, its activity
                Object what = started.intent.getType() != null ? started.intent.getType()
                        : started.intent.getData() != null ? started.intent.getData() : started.intent.getComponent();
                System.out.println("activity " + started.intent.getAction() + " " + what
                        + (title == null ? "" : " " + title));
            }
        }
    }

    /** The usb commands: attach PORT, detach, deny, allow; gives the reply line. */
    private static String usb(String command) {
        String[] words = command.split(" ");
        switch (words[0]) {
            case "attach":
                return "attached " + StandInUsb.attachAdb(Integer.parseInt(words[1])).getDeviceName();
            case "fastboot":
                try {
                    return "attached " + FastbootUsbDevice.attach(new File(command.substring("fastboot ".length()).trim())).getDeviceName();
                } catch (java.io.IOException e) {
                    return "usb fastboot failed: " + e.getMessage();
                }
            case "detach":
                List<String> names = StandInUsb.names();
                if (names.isEmpty()) {
                    return "no usb device";
                }
                String name = names.get(names.size() - 1);
                StandInUsb.detach(name);
                return "detached " + name;
            case "deny":
            case "allow":
                StandInUsb.deny(words[0].equals("deny"));
                return "usb permission " + (words[0].equals("deny") ? "denied" : "granted");
            default:
                return "unknown usb " + command;
        }
    }

    /**
     * Points the application's data folder (files, caches, DataStore) at the given folder, and this
     * phone's storage (its Download folder …) at the folder's storage/.
     */
    private static void useDataFolder(File folder) {
        folder.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(new File(folder, "storage").toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(new File(folder, "storage").toPath());
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        Object loadedApk = ReflectionHelpers.getField(base, "mPackageInfo");
        ReflectionHelpers.setField(loadedApk, "mDataDirFile", folder);
        ReflectionHelpers.setField(loadedApk, "mCredentialProtectedDataDirFile", folder);
        ReflectionHelpers.setField(base, "mFilesDir", null);
    }
}
