package unnamed;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.ComposeHost;
import stubs.device.StandInDevice;

/** What the tests against the stand-in device share: its storage folder, and its stop. */
public abstract class StandInDeviceTest {
    static final ComposeHost HOST = ComposeHost.INSTANCE;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    StandInDevice device;

    @After
    public void stopDevice() {
        if (device != null) {
            device.close();
        }
    }
}
