/*
 * Tests file downloads against a local HttpServer that serves a few fixed paths. The tests cover
 * installing an APK from the download screen, URL and folder validation, naming the file from the
 * URL or from Content-Disposition, HTTP and URL errors, and cancelling mid-body. Outside the UI,
 * the download helper runs a DownloadFileJob to completion on the IO dispatcher. The server is
 * kept in a field so stopServer shuts it after each test.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadRobolectricTest extends StandInDeviceTest {
    /**
     * Set by serve, and null in tests that never start a server.
     */
    private HttpServer server;

    /** A server on this machine: /hello.apk, /a%20b.bin, /named and /encoded (with Content-Disposition), /slow; others 404. */
    private String serve(File apk, CountDownLatch slowSent, CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port, which the returned base URL carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw path keeps percent escapes, so /a%20b.bin is matched exactly as the client
            // sent it.
            String path = exchange.getRequestURI().getRawPath();
            // Every path except /hello.apk gets the five-byte body 12345.
            byte[] body = path.equals("/hello.apk") ? Files.readAllBytes(apk.toPath()) : "12345".getBytes();
            if (path.equals("/named")) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.txt\"");
            }
            if (path.equals("/encoded")) {
                // The extended filename* form carries a charset prefix and percent escapes. The
                // downloader must decode it as UTF-8 to reach the accented name with a space.
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename*=UTF-8''r%C3%A9sum%C3%A9%20v2.txt");
            }
            if (path.equals("/slow")) {
                // Announces 100,000 bytes but sends only 10,000 and then blocks on release, so the
                // client stays stuck mid-body. slowSent tells the test that the first bytes are
                // out.
                exchange.sendResponseHeaders(200, 100_000);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(new byte[10_000]);
                    out.flush();
                    slowSent.countDown();
                    release.await();
                } catch (InterruptedException | java.io.IOException ignored) {
                }
                // Returns before the general response code below, because the headers for this
                // path are already sent.
                return;
            }
            boolean known = path.equals("/hello.apk") || path.equals("/a%20b.bin") || path.equals("/named") || path.equals("/encoded");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static DownloadResult download(FileDownloader downloader, String url) throws Exception {
        // Runs on the IO dispatcher and ignores progress by returning Unit for each update.
        return (DownloadResult) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, continuation) -> new DownloadFileJob(downloader, url, progress -> kotlin.Unit.INSTANCE).run(scope, continuation));
    }

    @Test
    public void downloadsAnApkFromTheDownloadScreenAndInstallsIt() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // The latches are null here because this test never requests /slow.
        String base = serve(InstallRobolectricTest.helloApk(storage), null, null);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("下载");
        assertTrue(HOST.tapText("下载"));
        assertTrue(HOST.tapText("下载链接"));
        HOST.type(base + "/hello.apk");
        assertTrue(HOST.tapText("开始"));
        HomeRobolectricTest.await("APK 安装成功");
        assertTrue(Files.readString(storage.getRoot().toPath().resolve(".device/apps.txt")).contains("com.example.hello\tHello"));
    }

    @Test
    public void theUrlAndTheDeviceFolderAreChecked() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        InputValidation blank = ApkDownloadViewModel.Companion.validateInput(DownloadMode.InstallApk, " ", "");
        assertNull(blank.getUrlError());
        assertFalse(blank.isValid());
        assertEquals("链接必须以 http:// 或 https:// 开头",
                ApkDownloadViewModel.Companion.validateInput(DownloadMode.PushFile, "ftp://x/a", "/sdcard").getUrlError());
        assertEquals("安装模式下链接必须指向 .apk 文件",
                ApkDownloadViewModel.Companion.validateInput(DownloadMode.InstallApk, "https://x/a.zip", "").getUrlError());
        // The .apk check ignores letter case and the query string. Install mode accepts a folder
        // without a leading slash, which push mode refuses below.
        assertTrue(ApkDownloadViewModel.Companion.validateInput(DownloadMode.InstallApk, "https://x/a.APK?v=2", "sdcard").isValid());
        InputValidation relative = ApkDownloadViewModel.Companion.validateInput(DownloadMode.PushFile, "https://x/a.zip", "sdcard");
        assertEquals("设备目标目录必须以 / 开头", relative.getPathError());
        assertFalse(relative.isValid());
    }

    @Test
    public void theFileIsNamedFromTheHeaderOrTheUrlAndAnHttpErrorFails() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        String base = serve(storage.newFile("unused.apk"), null, null);
        // A downloader built with its own downloads folder and a plain OkHttp client, apart from
        // the app's services.
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(), storage.newFolder("downloads"),
                new okhttp3.OkHttpClient());
        DownloadSuccess fromUrl = (DownloadSuccess) download(downloader, base + "/a%20b.bin");
        // Without a header, the name comes from the URL's last segment, percent-decoded.
        assertEquals("a b.bin", fromUrl.getName());
        assertEquals("12345", Files.readString(new File(fromUrl.getPath()).toPath()));
        assertEquals("report.txt", ((DownloadSuccess) download(downloader, base + "/named")).getName());
        assertEquals("résumé v2.txt", ((DownloadSuccess) download(downloader, base + "/encoded")).getName());
        DownloadError missing = (DownloadError) download(downloader, base + "/missing");
        assertEquals("服务器返回 404", missing.getDetail());
        // A string that is not a URL fails as an invalid link before any request is made.
        assertEquals("链接无效", ((DownloadError) download(downloader, "no url")).getMessage());
    }

    @Test
    public void aCancelledDownloadLeavesNoFile() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        CountDownLatch sent = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        String base = serve(storage.newFile("unused.apk"), sent, release);
        File folder = storage.newFolder("downloads");
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(), folder, new okhttp3.OkHttpClient());
        List<DownloadResult> result = new ArrayList<>();
        Thread job = new Thread(() -> {
            try {
                result.add(download(downloader, base + "/slow"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        job.start();
        sent.await();
        // Gives the download time to be reading the body before the test cancels the call held in
        // activeCall.
        Thread.sleep(200);
        downloader.activeCall.get().cancel();
        // Joins with a 10 s bound before releasing the server, so the job must end because of the
        // cancel and not because the response finished.
        job.join(10_000);
        release.countDown();
        assertEquals(DownloadCancelled.INSTANCE, result.get(0));
        File[] left = folder.listFiles();
        // The folder may keep one empty subfolder, but no partial file may remain anywhere.
        assertTrue(left.length == 0 || left[0].listFiles().length == 0);
    }
}
