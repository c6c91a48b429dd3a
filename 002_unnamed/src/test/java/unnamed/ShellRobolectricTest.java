/*
 * Tests running shell commands on a connected StandInDevice. The cases cover the terminal screen
 * with its command history and a refused host command, the output cap, reading output without
 * shell v2 up to an exit marker, a timeout, and running with no connection. run calls
 * ShellCommandCoroutine directly on the IO dispatcher, using the manager from AppContextHolder,
 * and returns its ServiceSuccess or Failure2. connect starts the device and connects to it without
 * opening any screen.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.compose.ui.semantics.SemanticsProperties;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import com.bravevik.kadb.stream.AdbStream;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellRobolectricTest extends StandInDeviceTest {
    /** Runs the command as the shell view model does, with the given timeout and output cap. */
    private Object run(String command, long timeoutMillis, int maxBytes) throws Exception {
        // The view model is skipped: the manager from AppContextHolder is passed straight to the
        // command coroutine.
        AdbManager adb = AppContextHolder.services().getAdb$app();
        return BuildersKt.runBlocking(Dispatchers.getIO(),
                new ShellCommandCoroutine(adb, timeoutMillis, command, maxBytes, null));
    }

    private void connect() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        DeviceTabRobolectricTest.connect(device);
    }

    @Test
    public void runsACommandFromTheShellScreenAndPutsAnEarlierOneBack() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        // await gives null if the text never appears, so both the wait and the tap have to
        // succeed.
        assertTrue(HomeRobolectricTest.await("终端") != null && HOST.tapText("终端"));

        assertTrue(HOST.tapText("命令"));
        // The "adb shell" prefix is typed as a user would type it; the command must still reach
        // the device and print "Pixel 7".
        HOST.type("adb shell getprop ro.product.model");
        assertTrue(HOST.tapText("执行命令"));
        HomeRobolectricTest.await("命令执行完成，退出码 0");
        assertTrue(HOST.findText("Pixel 7\n") != null);

        // "adb connect" is a host command, so it is refused instead of being sent to the device.
        HomeRobolectricTest.replace("adb shell getprop ro.product.model", "adb connect 1.2.3.4");
        assertTrue(HOST.tapText("执行命令"));
        HomeRobolectricTest.await("命令被拒绝：主机命令无法在设备上执行");

        // With the field cleared, an earlier command is offered; tapping it puts it back in the
        // editable command field.
        HomeRobolectricTest.replace("adb connect 1.2.3.4", "");
        assertTrue(HOST.tapText("adb shell getprop ro.product.model"));
        assertTrue(HOST.findText("adb shell getprop ro.product.model").getConfig()
                .contains(SemanticsProperties.INSTANCE.getEditableText()));
        // Back returns false here and leaves the terminal for the device details screen.
        assertFalse(HOST.back());
        HomeRobolectricTest.await("设备详情");
    }

    @Test
    public void outputPastTheCapIsCutAndMarked() throws Exception {
        connect();
        // With a 10-byte cap, the 16-character echo keeps its first ten bytes, then the truncation
        // marker on a new line; the exit code is still 0.
        ShellOutput output = (ShellOutput) ((ServiceSuccess) run("echo 0123456789abcdef", 10_000, 10)).value;
        assertEquals("0123456789\n[output truncated]", output.stdout);
        assertEquals(0, output.exitCode);
    }

    @Test
    public void withoutShellV2TheOutputUpToTheExitMarkerIsKeptWhole() throws Exception {
        connect();
        // The shell command prints this marker followed by the exit status $?; the runner is given
        // the same marker so it can cut the output there and read the code.
        String marker = "\n__skyadb_exit_T__";
        AdbStream stream = AppContextHolder.services().getAdb$app().getKadb()
                .open("shell:sh -c 'echo 你好你好'; printf '\\n__skyadb_exit_T__%d\\n' $?");
        // false selects the path without shell v2; the output up to the marker, multibyte text
        // included, comes back whole with exit code 0.
        Object result = BuildersKt.runBlocking(Dispatchers.getIO(), new ShellCommandRunner(false, stream, marker, "echo", 1024, null));
        ShellOutput output = (ShellOutput) ((ServiceSuccess) result).value;
        assertEquals("你好你好\n", output.stdout);
        assertEquals(0, output.exitCode);
    }

    @Test
    public void aCommandPastItsTimeoutFails() throws Exception {
        connect();
        // "sleep 5" far outlasts the 300 ms timeout, so the call returns a failure instead of
        // output.
        Failure2 failure = (Failure2) run("sleep 5", 300, 1024);
        assertEquals("命令执行失败", failure.message);
    }

    @Test
    public void withoutASessionNothingRuns() throws Exception {
        // Only the app context is set up and no device is connected, so the command never runs.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Failure2 failure = (Failure2) run("echo hi", 1000, 1024);
        assertEquals("未连接设备", failure.message);
    }
}
