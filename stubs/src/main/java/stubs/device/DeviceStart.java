/*
 * Start of the stand-in Android device reached over ADB, on this machine:
 *   DeviceStart STORAGE_FOLDER [--unauthorized] [--pair CODE]
 * serves StandInDevice on the storage folder (created if missing) inside a Robolectric sandbox,
 * so that app_process can run the 001 probe; the probe's installed apps come from
 * STORAGE_FOLDER/.device/apps.txt (stubs.DeviceApps), read again before each app_process, the
 * same file that pm lists and edits. Prints one line "port N" on stdout, then serves until stdin
 * reaches its end. With --unauthorized the device never completes the ADB handshake for a key it
 * does not trust. With --pair CODE it also serves wireless pairing with that code (DevicePairing)
 * and prints "pairing port N name NAME" after the port line: a key paired there is trusted. JUnit's
 * runner is only the way into a Robolectric sandbox here.
 */
package stubs.device;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.DeviceApps;

import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceStart {
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: DeviceStart STORAGE_FOLDER [--unauthorized] [--pair CODE]");
            System.exit(2);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("stubs.device.args", String.join("\n", args));
        Result result = new JUnitCore().run(DeviceStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void device() throws Exception {
        InputStream stdin = System.in;
        PrintStream stdout = System.out;
        String[] args = System.getProperty("stubs.device.args").split("\n");
        Path storage = Path.of(args[0]);
        Files.createDirectories(storage);
        StandInDevice device = StandInDevice.start(storage,
                !Arrays.asList(args).contains("--unauthorized"));
        Path apps = storage.resolve(".device/apps.txt");
        Runnable loadApps = () -> {
            try {
                if (Files.exists(apps)) {
                    ShadowPackageManager shadow = shadowOf(
                            RuntimeEnvironment.getApplication().getPackageManager());
                    // removePackage, not deletePackage: a deleted package can't be installed again
                    for (PackageInfo info : RuntimeEnvironment.getApplication()
                            .getPackageManager().getInstalledPackages(0)) {
                        shadow.removePackage(info.packageName);
                    }
                    shadow.getDeletedPackages().clear();
                    DeviceApps.load(apps);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        loadApps.run();
        device.beforeAppProcess(loadApps);
        stdout.println("port " + device.port());
        int pair = Arrays.asList(args).indexOf("--pair");
        if (pair > 0 && pair + 1 < args.length) {
            stdout.println("pairing port " + device.startPairing(args[pair + 1]) + " name " + device.name());
        }
        stdout.flush();
        while (stdin.read() >= 0) {
            // serve until stdin ends
        }
        device.close();
    }
}
