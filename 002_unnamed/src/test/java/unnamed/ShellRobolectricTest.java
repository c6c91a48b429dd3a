package unnamed;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShellRobolectricTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private StandInDevice device;

    @After
    public void stopDevice() {
        if (device != null) {
            device.close();
        }
    }

    /** Runs the command as the shell view model does, with the given timeout and output cap. */
    private Object run(String command, long timeoutMillis, int maxBytes) throws Exception {
        AdbManager adb = AppContextHolder.services().getAdb$app();
        return BuildersKt.runBlocking(Dispatchers.getIO(),
                new ShellCommandCoroutine(adb, timeoutMillis, command, maxBytes, null));
    }

    private void connect() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        DeviceTabRobolectricTest.connect(device);
    }

    @Test
    public void outputPastTheCapIsCutAndMarked() throws Exception {
        connect();
        ShellOutput output = (ShellOutput) ((ServiceSuccess) run("echo 0123456789abcdef", 10_000, 10)).value;
        assertEquals("0123456789\n[output truncated]", output.stdout);
        assertEquals(0, output.exitCode);
    }

    @Test
    public void aCommandPastItsTimeoutFails() throws Exception {
        connect();
        Failure2 failure = (Failure2) run("sleep 5", 300, 1024);
        assertEquals("命令执行失败", failure.message);
    }

    @Test
    public void withoutASessionNothingRuns() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Failure2 failure = (Failure2) run("echo hi", 1000, 1024);
        assertEquals("未连接设备", failure.message);
    }
}
