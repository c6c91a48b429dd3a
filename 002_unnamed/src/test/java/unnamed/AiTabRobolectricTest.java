/*
 * Runs the AI tab through the shared HOST Compose host and checks AgentToolViewModel's saved
 * config, chat history and MCP test. startProvider starts a ModelProvider on port 0 before each
 * test, and stopProvider closes it after. saved() gives a view model whose config is stored, and
 * shown() with shows() reads the texts in the semantics tree, polling while the UI settles. The
 * config and history tests build a second view model, which shows that what the first one wrote is
 * read back.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.zenvovia.skyadb.ai.AiConfig;
import com.zenvovia.skyadb.ai.McpServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import stubs.ai.McpStandIn;
import stubs.ai.ModelProvider;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The AI tab against the model provider stand-in (says the user's text back, calls the tool that
 * the message names, answers with the tool's result) and the stand-in device; then the rules of
 * its config, its history and the MCP server test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiTabRobolectricTest extends StandInDeviceTest {
    private ModelProvider provider;

    @Before
    public void startProvider() {
        // Port 0 lets the system choose; url() reads the real port back through getPort.
        provider = ModelProvider.Companion.start(0);
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopProvider() {
        provider.close();
    }

    private String url() {
        return "http://127.0.0.1:" + provider.getPort() + "/v1";
    }

    /**
     * Key, model and flags are fixed, so two configs from here differ only in URL, and equals can
     * compare a saved config with one that was read back.
     */
    private static AiConfig config(String url) {
        return new AiConfig(url, "sk-test", "stand-in-chat", true, false, "", List.of());
    }

    /** Saves the config through a new view model, which it returns once saved. */
    private static AgentToolViewModel saved(AiConfig config) throws InterruptedException {
        AgentToolViewModel viewModel = new AgentToolViewModel();
        // A one-element array lets the callback lambda set a flag that the test thread reads.
        boolean[] done = {false};
        viewModel.saveConfig(config, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        // Runs the looper until the save callback fires or idleUntil gives up; the assert then
        // fails if it never fired.
        idleUntil(200, () -> done[0]);
        assertTrue(done[0]);
        return viewModel;
    }

    /** The texts that the screen shows. */
    private static List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (SemanticsNode node : HOST.nodes()) {
            // A node without a Text property gives null through the default and is skipped; a node
            // with several texts adds each of them.
            List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (texts != null) {
                texts.forEach(text -> shown.add(text.getText()));
            }
        }
        return shown;
    }

    private static boolean shows(java.util.function.Predicate<List<String>> test) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart, settling the host between tries. The final check
        // reports the last state, so a wait of about 15 s can end either way.
        for (int i = 0; i < 300 && !test.test(shown()); i++) {
            Thread.sleep(50);
            HOST.settle();
        }
        return test.test(shown());
    }

    @Test
    public void theAiTabSaysHelloBackAndRunsAnApprovedDeviceTool() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        saved(config(url() + "/"));
        assertTrue(HOST.tapText("AI"));
        HomeRobolectricTest.await("输入消息");

        assertTrue(HOST.tapText("输入消息"));
        HOST.type("hello");
        SystemLogRobolectricTest.tapDescribed("发送");
        // The user's message and, once the turn ends, the reply that says it back.
        assertTrue(shown().toString(), shows(texts -> !texts.contains("正在回答…")
                && texts.stream().filter("hello"::equals).count() == 2));

        assertTrue(HOST.tapText("输入消息"));
        HOST.type("get_device_info please");
        SystemLogRobolectricTest.tapDescribed("发送");
        HomeRobolectricTest.await("需要确认");
        HomeRobolectricTest.await("读取设备信息");
        // Approving the call runs it on the device; the device info then shows, and the
        // confirmation prompt is gone.
        assertTrue(HOST.tapText("允许"));
        assertTrue(shown().toString(), shows(texts -> texts.stream().anyMatch(t -> t.startsWith("DeviceInfo(") && t.contains("model=Pixel 7"))));
        assertFalse(shown().contains("需要确认"));
    }

    @Test
    public void theConfigsUrlIsSavedTrimmedAndReadBackAtTheNextStart() throws Exception {
        // Leading spaces and trailing slashes and spaces are given; the next view model must read
        // back exactly url(), with all of them removed.
        saved(config("  " + url() + "// "));
        // Saving leaves a key file in the app's files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "agent_config.key").isFile());
        AgentToolViewModel next = new AgentToolViewModel();
        idleUntil(200, () -> !next.uiState.getValue().getConfig().getUrl().isEmpty());
        assertEquals(config(url()), next.uiState.getValue().getConfig());
    }

    @Test
    public void aChatSentIsInTheHistoryAfterARestartAndItsDeletionRemovesItsFile() throws Exception {
        AgentToolViewModel viewModel = saved(config(url()));
        viewModel.updateInput("hello");
        viewModel.send();
        // Waits both for the end of the turn and for a session to appear.
        idleUntil(400, () -> !viewModel.uiState.getValue().isSending() && !viewModel.uiState.getValue().getSessions().isEmpty());
        ChatSession sent = viewModel.uiState.getValue().getSessions().get(0);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ai_history/" + sent.getId() + ".json");
        // Each session is written as ai_history/<id>.json, and waiting for the file covers a write
        // that lands after the state update.
        idleUntil(200, file::isFile);

        AgentToolViewModel next = new AgentToolViewModel();
        idleUntil(200, () -> !next.uiState.getValue().getSessions().isEmpty());
        ChatSession loaded = next.uiState.getValue().getSessions().get(0);
        assertEquals(sent.getId(), loaded.getId());
        assertEquals("hello", loaded.getTitle());
        assertEquals("hello", loaded.getMessages().get(loaded.getMessages().size() - 1).content);
        // Deleting through the second view model removes both the file and the session from the
        // state.
        next.deleteSession(loaded);
        idleUntil(200, () -> !file.exists());
        assertFalse(file.exists());
        assertTrue(next.uiState.getValue().getSessions().isEmpty());
    }

    private static String mcpTest(AgentToolViewModel viewModel, String url) throws InterruptedException {
        // Tests a single MCP server config, then returns the message once testing has stopped.
        viewModel.testMcp(new McpServerConfig("m", url, Map.of(), true, "s1"));
        idleUntil(800, () -> !viewModel.uiState.getValue().isTestingMcp());
        return viewModel.uiState.getValue().getMcpTestMessage();
    }

    @Test
    public void theMcpTestFailsWhereNothingListensAndCountsTheStandInsTools() throws Exception {
        int free;
        // Opening and closing a socket on port 0 gives a port that nothing listens on, for the
        // failure case.
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        AgentToolViewModel viewModel = new AgentToolViewModel();
        assertEquals("无法连接 MCP 服务器", mcpTest(viewModel, "http://127.0.0.1:" + free + "/mcp"));
        McpStandIn mcp = McpStandIn.Companion.start(0);
        try {
            // The success message counts the tools, and getMcpTools lists their names.
            assertEquals("连接成功，共 1 个工具", mcpTest(viewModel, mcp.getUrl()));
            assertEquals(List.of("add"), viewModel.uiState.getValue().getMcpTools());
        } finally {
            mcp.close();
        }
    }
}
