package unnamed;

import android.content.ClipboardManager;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemLogRobolectricTest extends StandInDeviceTest {
    /** Log lines from to (exclusive) as logcat's threadtime prints them: levels V to E in turn, two tags in turn. */
    private static List<String> log(int from, int to) {
        return IntStream.range(from, to).mapToObj(i -> String.format("01-01 12:00:00.%03d  1000  1000 %s %s: line %d",
                i, "VDIWE".charAt(i % 5), i % 2 == 0 ? "PackageManager" : "ActivityManager", i)).collect(Collectors.toList());
    }

    private Path logcat() {
        return storage.getRoot().toPath().resolve(".device/logcat.txt");
    }

    /** The log lines that the screen shows. */
    private static List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (SemanticsNode node : HOST.nodes()) {
            List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            // Only the first text of a node is read, and the "01-01 " prefix that log() gives
            // every line keeps buttons, chips and labels out of the list.
            if (texts != null && !texts.isEmpty() && texts.get(0).getText().startsWith("01-01 ")) {
                lines.add(texts.get(0).getText());
            }
        }
        return lines;
    }

    /** Taps the middle of the node that the text describes: an icon button's icon. */
    static void tapDescribed(String description) {
        // The tap lands on the centre of the node's bounds in the root, halved with integer
        // division.
        var bounds = AppsRobolectricTest.described(description).getBoundsInRoot();
        HOST.tap((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
    }

    @Test
    public void readsFiltersCopiesAndClearsTheDevicesLog() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        List<String> all = log(0, 10);
        Files.write(logcat(), all);
        MainActivity activity = HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("系统日志");
        assertTrue(HOST.tapText("系统日志"));
        // Before the first refresh the screen shows its empty text, so nothing is read on opening.
        HomeRobolectricTest.await("暂无日志");

        tapDescribed("刷新日志");
        HomeRobolectricTest.await(all.get(9));
        assertEquals(all, shown());
        assertTrue(HOST.tapText("关键词"));
        HOST.type("Package");
        assertEquals(List.of(all.get(0), all.get(2), all.get(4), all.get(6), all.get(8)), shown());
        // Emptying the keyword lifts its filter, so the level filter below works alone.
        HomeRobolectricTest.replace("Package", "");
        assertTrue(HOST.tapText("E"));
        assertEquals(List.of(all.get(4), all.get(9)), shown());

        tapDescribed("复制日志");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The copy holds the filtered lines only, joined by "\n" with no trailing newline.
        assertEquals(all.get(4) + "\n" + all.get(9), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tapDescribed("清空日志");
        HomeRobolectricTest.await("设备日志已清空");
        // Clearing empties the device's log file itself, not just the list on screen.
        assertEquals(0, Files.size(logcat()));
        assertEquals(List.of(), shown());
        HomeRobolectricTest.await("暂无日志");
    }

    private static List<String> shown(List<String> lines, String query, String level) {
        // The limit of 500 and the Idle status play no part in filteredLines here; only lines,
        // query and level do.
        return new SystemLogUiState(lines, query, level, 500, OperationStatus.Idle.INSTANCE).filteredLines();
    }

    @Test
    public void keepsTheKeywordAndTheLevelsLinesAndReadsTheLastLinesOfTheLimit() throws Exception {
        String header = "--------- beginning of main";
        String info = "05-29 17:32:08.000  1234  1234 I PackageManager: W is no level here";
        String brief = "E/ActivityManager( 1234): ANR in com.example";
        List<String> lines = List.of(header, info, brief);
        // A blank query keeps every line, the header without a level included.
        assertEquals(lines, shown(lines, " ", "ALL"));
        // The keyword match ignores case.
        assertEquals(List.of(info), shown(lines, " packagemanager", "ALL"));
        assertEquals(List.of(brief), shown(lines, "", "E"));
        // The level comes from the line's level column, so the "W" in the info line's message does
        // not make it a W line; the brief form "E/" gives E.
        assertEquals(List.of(info), shown(lines, "", "I"));
        assertEquals(List.of(), shown(lines, "", "W"));
        // Keyword and level must both hold: "anr" is only in the E line.
        assertEquals(List.of(), shown(lines, "anr", "I"));
        // The header has no level, so any level but ALL drops it.
        assertNull(SystemLogUiState.levelOf(header));

        // The limit keeps the last lines read at once, then reads as many (logcat -t 100).
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        Files.write(logcat(), log(0, 150));
        DeviceTabRobolectricTest.connect(device);
        SystemLogViewModel viewModel = new SystemLogViewModel();
        viewModel.loadLogs();
        // Waits until all 150 written lines are loaded before the file grows.
        idleUntil(200, () -> viewModel.getUiState().getValue().getLines().size() == 150);
        Files.write(logcat(), log(150, 160), StandardOpenOption.APPEND);
        viewModel.onLineLimitSelected(100);
        assertEquals(log(50, 150), viewModel.getUiState().getValue().getLines());
        idleUntil(200, () -> !viewModel.getUiState().getValue().isLoading());
        assertEquals(log(60, 160), viewModel.getUiState().getValue().getLines());
    }
}
