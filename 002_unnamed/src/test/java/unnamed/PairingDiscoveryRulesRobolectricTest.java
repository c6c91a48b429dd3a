/*
 * Tests the rules behind pairing and discovery without any UI: form validation, expanding a CIDR
 * range into hosts, the host scan with a fixed number of probes at a time, and waiting for an mDNS
 * service. AppContextHolder is set up before each test, because the discovery manager is taken
 * from its services. The scan helper points any number of probes at one local ServerSocket that
 * accepts connections but never replies. Every probe therefore lasts its full 600 ms, which lets
 * the test measure how long a scan takes and how much progress it reports.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import stubs.MdnsAnnouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PairingDiscoveryRulesRobolectricTest {
    @Before
    public void setUp() {
        // Must run before services() is called, as the awaitService test does.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFormChecksHostPortAndCodeAndABlankFieldOnlyKeepsItFromPairing() {
        // All three fields fail at once and each gets its own message: 999 is no octet, 70000 is
        // above 65535, and the code has only five digits.
        ValidationResult bad = PairingViewModel.validateInput("192.168.1.999", "70000", "12345");
        assertEquals("请输入正确的 IPv4 地址", bad.hostError);
        assertEquals("配对端口必须在 1 到 65535 之间", bad.portError);
        assertEquals("配对码为 6 位数字", bad.codeError);
        assertFalse(bad.isValid);
        // A non-numeric port gets a different message from an out-of-range one.
        assertEquals("配对端口必须是数字", PairingViewModel.validateInput("10.0.0.2", "x", "123456").portError);
        // An empty port field shows no error but still keeps the form from being valid.
        ValidationResult blank = PairingViewModel.validateInput("10.0.0.2", "", "123456");
        assertNull(blank.portError);
        assertFalse(blank.isValid);
        assertTrue(PairingViewModel.validateInput("10.0.0.2", "37000", "123456").isValid);
    }

    @Test
    public void aRangeIsItsHostsWithoutTheNetworkAndBroadcastAddresses() {
        // The host bits of .7 are ignored: a /24 spans 256 addresses, and without the network and
        // broadcast addresses 254 are left, from .1 to .254.
        List<String> hosts = ViewUtilsKt.parseScanRange("10.43.180.7/24").hosts();
        assertEquals(254, hosts.size());
        assertEquals("10.43.180.1", hosts.get(0));
        assertEquals("10.43.180.254", hosts.get(253));
        // A /29 spans eight addresses, and without the first and last six are left.
        assertEquals(List.of("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5", "127.0.0.6"),
                ViewUtilsKt.parseScanRange("127.0.0.0/29").hosts());
        // A /32 keeps its single address instead of losing it as a network or broadcast address.
        assertEquals(List.of("10.0.0.9"), ViewUtilsKt.parseScanRange("10.0.0.9/32").hosts());
        // A /8 and text that is no address both give null rather than a range.
        assertNull(ViewUtilsKt.parseScanRange("10.0.0.0/8"));
        assertNull(ViewUtilsKt.parseScanRange("abc"));
    }

    /** Probes of a host that takes the connection but never answers: each ends after its 600 ms. */
    private Job scan(ServerSocket silent, int probes, List<Attempt> progress) {
        ScanRange range = ViewUtilsKt.parseScanRange("127.0.0.1/32");
        List<PageSource> hosts = new ArrayList<>(Collections.nCopies(probes, new PageSource("127.0.0.1", range)));
        // The scan is launched in GlobalScope so the caller gets a Job it can join or cancel. The
        // progress callback records each Attempt, and the page callback does nothing.
        return BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) ->
                DiscoveryScanKt.scanHosts(hosts, List.of(silent.getLocalPort()), 2,
                        (attempt, c) -> { progress.add(attempt); return Unit.INSTANCE; },
                        (page, c) -> Unit.INSTANCE, completion));
    }

    @Test
    public void theProbesRunTwoAtATimeReportTheLastCountAndStopWhenCancelled() throws Exception {
        // Port 0 picks a free port. The socket never calls accept, but with a backlog of 50 the
        // connections still complete and then wait with no reply.
        try (ServerSocket silent = new ServerSocket(0, 50)) {
            List<Attempt> progress = Collections.synchronizedList(new ArrayList<>());
            long start = System.currentTimeMillis();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> scan(silent, 4, progress).join(completion));
            // four probes of 600 ms, two at a time
            assertTrue(System.currentTimeMillis() - start >= 1150);
            // the last two probes end together: their reports may come in either order
            assertTrue(progress.contains(new Attempt(4, 4)));

            progress.clear();
            // With 20 probes two at a time, a full run takes ten rounds of 600 ms; cancelling at
            // 700 ms must stop it early, so no report may count more than four probes done.
            Job job = scan(silent, 20, progress);
            Thread.sleep(700);
            job.cancel(null);
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> job.join(completion));
            assertTrue(progress.stream().allMatch(attempt -> attempt.getDone() <= 4));
        }
    }

    @Test
    public void awaitServiceGivesNullAfterItsTimeoutAndThePortOfAnAnnouncedService() throws Exception {
        NsdDiscoveryManager manager = AppContextHolder.services().getDiscovery();
        long start = System.currentTimeMillis();
        // No service named "adb-none" appears, so the call returns null no sooner than its 300 ms
        // timeout, and discovery has stopped afterwards.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> manager.awaitService("adb-none", 300, completion)));
        assertTrue(System.currentTimeMillis() - start >= 300);
        assertFalse(manager.getState().getValue().isDiscovering());

        new MdnsAnnouncer().announce("adb-X", "_adb-tls-connect._tcp", 40123);
        // Once announced, the name resolves to the announced port within the 2000 ms allowed.
        Integer port = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> manager.awaitService("adb-X", 2000, completion));
        assertEquals(Integer.valueOf(40123), port);
    }
}
