/*
 * Drives pairing and discovery end to end through MainActivity, against a StandInDevice and an
 * MdnsAnnouncer on the loopback address. The first test enters a wrong code and then the right
 * one. It then relies on the mDNS connect announcement to learn the port, fill in the home form
 * and connect. The second test stores a scan range and port before the activity starts, so the
 * discovery screen scans exactly those hosts. It also checks that announced services are listed.
 */
package unnamed;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stubs.MdnsAnnouncer;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.HomeRobolectricTest.await;
import static unnamed.HomeRobolectricTest.replace;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingDiscoveryRobolectricTest extends StandInDeviceTest {
    @Test
    public void pairsByCodeThenTheDeviceThatRefusesUnknownKeysAcceptsTheApp() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), false);
        // The device expects 123456, but the form first gets 654321, so the failure path runs
        // before the success path.
        int pairingPort = device.startPairing("123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("无线配对"));
        assertTrue(HOST.tapText("IP 地址"));
        HOST.type("127.0.0.1");
        assertTrue(HOST.tapText("配对端口"));
        HOST.type(String.valueOf(pairingPort));
        assertTrue(HOST.tapText("配对码"));
        HOST.type("654321");
        assertTrue(HOST.tapText("配对"));
        await("配对失败：请检查 IP 地址、配对端口和配对码");
        // A failed pairing must leave no key file on the device side.
        assertFalse(Files.exists(storage.getRoot().toPath().resolve(".device/adb_keys")));

        // Only the code changes; the host and port typed earlier stay in the form.
        replace("654321", "123456");
        assertTrue(HOST.tapText("配对"));
        // The connect service is announced under the device's own name, so the pairing screen can
        // report the device's connection port.
        new MdnsAnnouncer().announce(device.name(), "_adb-tls-connect._tcp", device.port());
        await("配对成功，连接端口：" + device.port());
        assertTrue(HOST.tapText("使用此设备"));
        await("已填入设备的 IP 地址和端口");
        assertTrue(HOST.tapText("连接"));
        await("已连接到 127.0.0.1:" + device.port());
    }

    @Test
    public void aScanOfTheSettingsRangeFindsTheDeviceAndEachAnnouncedServiceShows() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SettingsRepository settings = AppContextHolder.services().getSettings();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> settings.updateScanRanges("127.0.0.0/29", completion));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> settings.updateDefaultPort(device.port(), completion));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("发现设备"));
        await("扫描范围：127.0.0.0/29；端口：" + device.port());
        assertTrue(HOST.tapText("扫描"));
        // Of the six hosts scanned on the device's port, exactly one answers.
        await("扫描完成，发现 1 台设备");
        MdnsAnnouncer mdns = new MdnsAnnouncer();
        // One connect service and one pairing service, on different ports, must each be listed
        // with the loopback address and its own port.
        mdns.announce("adb-AAA", "_adb-tls-connect._tcp", 40001);
        mdns.announce("adb-BBB", "_adb-tls-pairing._tcp", 40002);
        await("连接服务  127.0.0.1:40001");
        await("配对服务  127.0.0.1:40002");
        // Tapping the scanned device fills in the home form, with the same message as the pairing
        // path.
        assertTrue(HOST.tapText("127.0.0.1:" + device.port()));
        await("已填入设备的 IP 地址和端口");
    }
}
