package unnamed;

import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.util.function.BooleanSupplier;

import stubs.ComposeHost;
import stubs.device.StandInDevice;

import static org.robolectric.Shadows.shadowOf;

/** What the tests against the stand-in device share: its storage folder, its stop, the main looper. */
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

    /** Runs the main looper, 25 ms at a time and at most steps times, until done holds. */
    static void idleUntil(int steps, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
