/*
 * Verifies that a failed operation is recorded as a diagnostic entry, listed on the settings
 * diagnostics screen, copied as a text report and cleared. The first test goes end to end through
 * the UI: a log refresh is made to fail, and the recorded entry is then found and handled under
 * settings. The second test builds entries directly with a fixed time and compares their report
 * text and the view model's joined report.
 */
package unnamed;

import android.content.ClipboardManager;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.GregorianCalendar;
import java.util.List;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagnosticsRobolectricTest extends StandInDeviceTest {
    @Test
    public void aFailedLogReadIsListedCopiedAsAReportAndCleared() throws Exception {
        ErrorLog.clear(); // what earlier tests in this JVM recorded
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        MainActivity activity = HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("系统日志");
        assertTrue(HOST.tapText("系统日志"));
        HomeRobolectricTest.await("暂无日志");
        // Disconnecting outside the screen makes the next log refresh fail, which records exactly
        // one entry.
        AppContextHolder.services().getAdb$app().disconnect();
        SystemLogRobolectricTest.tapDescribed("刷新日志");
        HomeRobolectricTest.await("未连接设备：请先连接设备，再执行命令");

        HOST.back();
        assertTrue(HOST.tapText("设置"));
        // Swipes up at most 10 times until the diagnostics item is on screen.
        for (int i = 0; i < 10 && HOST.findText("诊断信息") == null; i++) {
            HOST.swipe(540, 1800, 540, 600);
        }
        assertTrue(HOST.tapText("诊断信息"));
        HomeRobolectricTest.await("共 1 条");
        HomeRobolectricTest.await("系统日志 · 读取日志");
        HomeRobolectricTest.await("未连接设备");
        HomeRobolectricTest.await("请先连接设备，再执行命令");

        SystemLogRobolectricTest.tapDescribed("复制诊断报告");
        String report = activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The time line is matched by pattern because it carries the current clock.
        assertTrue(report, report.matches("时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n模块：系统日志\n操作：读取日志\n"
                + "原因：未连接设备\n建议：请先连接设备，再执行命令"));
        // substring(3, 22) cuts the 19-character timestamp after the three-character time label,
        // for example 2026-05-29 17:32:08. The entry on screen must show that same time.
        HomeRobolectricTest.await(report.substring(3, 22));
        SystemLogRobolectricTest.tapDescribed("清空记录");
        HomeRobolectricTest.await("共 0 条");
        assertEquals(null, HOST.findText("系统日志 · 读取日志"));
    }

    @Test
    public void theReportHasALineForEachFieldTheTargetAndTheErrorWhereGiven() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // GregorianCalendar months count from zero, so 4 is May, which matches the 05 in the
        // expected report.
        long time = new GregorianCalendar(2026, 4, 29, 17, 32, 8).getTimeInMillis();
        DiagnosticEntry full = new DiagnosticEntry(1, time, LogCategory.Mirror, "启动镜像", "127.0.0.1:5555",
                "镜像启动失败", "请重试", "IOException", "broken pipe");
        // The full entry adds a target line and an error line. The error line joins the detail and
        // then the type, for example broken pipe: IOException.
        assertEquals("时间：2026-05-29 17:32:08\n模块：屏幕镜像\n操作：启动镜像\n目标：127.0.0.1:5555\n原因：镜像启动失败\n"
                + "建议：请重试\n错误：broken pipe: IOException", full.report());
        DiagnosticEntry bare = new DiagnosticEntry(2, time, LogCategory.SystemLog, "读取日志", null, "未连接设备", "请先连接", null, null);
        // With a null target and a null error, those two lines are left out entirely.
        assertEquals("时间：2026-05-29 17:32:08\n模块：系统日志\n操作：读取日志\n原因：未连接设备\n建议：请先连接", bare.report());

        DiagnosticsViewModel viewModel = new DiagnosticsViewModel();
        // Several entries are joined by a blank line. An empty list gives a fixed placeholder text
        // instead.
        assertEquals(full.report() + "\n\n" + bare.report(), viewModel.report(List.of(full, bare)));
        assertEquals("暂无诊断记录", viewModel.report(List.of()));
    }
}
