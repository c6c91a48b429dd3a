/*
 * Start of the probe on this machine: runs SkyAppsProbe on the Robolectric host as a device's
 * app_process would, on a stand-in device whose apps come from the file that the first argument
 * names (see DeviceApps), with this process's stdin and stdout. JUnit's runner is only the way
 * into a Robolectric sandbox here.
 */
package stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeStart {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("stubs.apps", args[0]);
        Result result = new JUnitCore().run(ProbeStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void device() throws Exception {
        DeviceApps.load(Path.of(System.getProperty("stubs.apps")));
        AppProcess.run("SkyAppsProbe", System.in, System.out);
    }
}
