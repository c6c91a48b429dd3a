/*
 * Drives AgentToolViewModel's chat turn end to end over HTTP. start() puts a JDK HttpServer on a
 * loopback port; it reads the last message of each request and streams back server-sent chunks,
 * then a config pointing at it is saved. Tests send text, run the main looper with idleUntil,
 * approve or decline the pending call, and inspect both the UI state and the recorded request
 * bodies. requests keeps bodies in arrival order, so after a tool call, index before+1 is the
 * follow-up request that carries the tool's result. The transfer and shell tests call
 * AdbEnvironment directly through runBlocking, without the view model.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;
import com.zenvovia.skyadb.ai.AiConfig;
import com.zenvovia.skyadb.ai.AiToolStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The model's turn against a provider on loopback that asks for get_device_info (or read_local_file
 * with the path that follows) when the user names it, answers a tool's result with "done", and
 * rejects "fail" with an error that repeats the key: a declined call runs nothing and answers the
 * model with the declined text (an approved one runs through the tab in AiTabRobolectricTest), an
 * error shows with the key masked, at most 300 characters, and a local read gives the model at
 * most 16000 bytes and reaches nothing outside the shared storage; a shell command in the app's
 * environment gives its exit code and both streams, each cut at 20000 bytes; the authorized
 * folder's tools write, read and list it ("call NAME {ARGS}" asks for any tool).
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatTurnRobolectricTest extends StandInDeviceTest {
    /**
     * Bound to port 0 in start(), so the system picks a free port for each test; it is stopped
     * after each test.
     */
    private HttpServer provider;
    /**
     * Written from the server's executor threads and read from the test thread, so a copy-on-write
     * list is used; bodies stay in arrival order.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private AgentToolViewModel viewModel;

    /**
     * Builds one server-sent event in the streamed chat-completion chunk shape. delta is inserted
     * as raw JSON, and a null finish is written as a JSON null rather than a quoted string.
     */
    private static String chunk(String delta, String finish) {
        return "data: {\"id\":\"c\",\"object\":\"chat.completion.chunk\",\"created\":1,\"model\":\"m\",\"choices\":[{\"index\":0,\"delta\":"
                + delta + ",\"finish_reason\":" + (finish == null ? "null" : "\"" + finish + "\"") + "}]}\n\n";
    }

    @Before
    public void start() throws Exception {
        provider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs each exchange on its own thread, so one request can be served while
        // another is still streaming.
        provider.setExecutor(Executors.newCachedThreadPool());
        provider.createContext("/v1/chat/completions", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(body);
            // Cuts the body at the model field, which requires the client to serialize messages
            // before model. The last {"role" opening then marks the newest message, and that
            // message alone decides the reply.
            String messages = body.substring(0, body.indexOf("],\"model\""));
            String last = messages.substring(messages.lastIndexOf("{\"role\""));
            // A last message that contains fail gets a 401. Its body is "bad key " plus the key
            // repeated 60 times, which is 8 + 600 = 608 characters, so both the masking and the
            // cap show.
            if (last.contains("fail")) {
                byte[] error = ("bad key " + "sk-secret ".repeat(60)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(401, error.length);
                exchange.getResponseBody().write(error);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
            // A length of 0 makes HttpServer use chunked transfer, so the chunks below can be
            // written without a total size.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // Only a user message whose text starts with the tool name triggers a call. The
                // tool's result that follows is a tool-role message, so it falls to the last
                // branch, which replies done.
                if (last.startsWith("{\"role\":\"user\",\"content\":\"get_device_info")) {
                    out.write(chunk("{\"tool_calls\":[{\"index\":0,\"id\":\"call_1\",\"type\":\"function\",\"function\":"
                            + "{\"name\":\"get_device_info\",\"arguments\":\"{}\"}}]}", null).getBytes());
                    // An empty delta with finish_reason tool_calls closes the choice, and the
                    // client then acts on the call assembled from the earlier chunk.
                    out.write(chunk("{}", "tool_calls").getBytes());
                } else if (last.startsWith("{\"role\":\"user\",\"content\":\"read_local_file ")) {
                    // The request JSON has no spaces before the content text, so the first space
                    // follows read_local_file, and the path runs from there to the quote that
                    // closes the content string.
                    String path = last.substring(last.indexOf(' ') + 1, last.indexOf('"', last.indexOf(' ')));
                    out.write(chunk("{\"tool_calls\":[{\"index\":0,\"id\":\"call_2\",\"type\":\"function\",\"function\":"
                            + "{\"name\":\"read_local_file\",\"arguments\":\"{\\\"local_path\\\":\\\"" + path + "\\\"}\"}}]}", null).getBytes());
                    out.write(chunk("{}", "tool_calls").getBytes());
                } else if (last.startsWith("{\"role\":\"user\",\"content\":\"call ")) {
                    // "call NAME {ARGS}": the arguments come as the request escapes them, a JSON string's content
                    String call = last.substring(last.indexOf("call ") + 5, last.lastIndexOf("}\"}") + 1);
                    // lastIndexOf("}\"}") + 1 keeps ARGS's closing brace and drops the quote and
                    // brace that close the content string. For "call list_authorized_files {}",
                    // call is "list_authorized_files {}", name is list_authorized_files, and "{}"
                    // is pasted unchanged as the arguments string.
                    String name = call.substring(0, call.indexOf(' '));
                    out.write(chunk("{\"tool_calls\":[{\"index\":0,\"id\":\"call_3\",\"type\":\"function\",\"function\":"
                            + "{\"name\":\"" + name + "\",\"arguments\":\"" + call.substring(name.length() + 1) + "\"}}]}", null).getBytes());
                    out.write(chunk("{}", "tool_calls").getBytes());
                } else {
                    // Any other last message, including a tool's result, gets a plain done
                    // followed by stop.
                    out.write(chunk("{\"content\":\"done\"}", null).getBytes());
                    out.write(chunk("{}", "stop").getBytes());
                }
                // Every streamed branch ends with the [DONE] sentinel, and try-with-resources
                // closes the body, which ends the exchange.
                out.write("data: [DONE]\n\n".getBytes());
            }
        });
        provider.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        viewModel = new AgentToolViewModel();
        // The client is given this base URL; its requests must reach the /v1/chat/completions
        // context registered above.
        String url = "http://127.0.0.1:" + provider.getAddress().getPort() + "/v1/";
        // Saving is asynchronous, so idleUntil runs the looper until the model name shows in the
        // state, and every test starts with the config in place.
        viewModel.saveConfig(new AiConfig(url, "sk-secret", "m", true, false, "", List.of()), () -> Unit.INSTANCE);
        idleUntil(200, () -> viewModel.uiState.getValue().getConfig().getModel().equals("m"));
    }

    @After
    public void stopProvider() {
        provider.stop(0);
    }

    private ChatUiState state() {
        return viewModel.uiState.getValue();
    }

    private void send(String text) throws Exception {
        viewModel.updateInput(text);
        viewModel.send();
    }

    /**
     * This is the newest message. The tests read size()-2 for the tool step, because the model's
     * reply to the tool's result comes after it.
     */
    private ChatMessage last() {
        return state().getMessages().get(state().getMessages().size() - 1);
    }

    @Test
    public void aDeclinedCallRunsNothingAndAnswersTheModelWithTheDeclinedText() throws Exception {
        // The text starts with get_device_info, so the server answers with call_1 and the turn
        // waits for approval.
        send("get_device_info please");
        idleUntil(400, () -> state().getPendingApproval() != null);
        viewModel.declineTool();
        idleUntil(400, () -> !state().isSending());
        ChatMessage step = state().getMessages().get(state().getMessages().size() - 2);
        assertEquals("tool", step.role);
        assertEquals(AiToolStatus.DECLINED, step.status);
        // The second request carries the declined text as the tool's content under the same call
        // id, call_1.
        assertTrue(requests.get(1).contains("{\"role\":\"tool\",\"content\":\"已拒绝\",\"tool_call_id\":\"call_1\"}"));
        assertEquals("done", last().content);
    }

    @Test
    public void anErrorShowsWithTheKeyMaskedAndAtMost300Characters() throws Exception {
        send("fail now");
        // Waits for both the end of the turn and the error, since either may show first.
        idleUntil(400, () -> !state().isSending() && state().getError() != null);
        String error = state().getError();
        assertTrue(error, error.contains("bad key ***"));
        assertFalse(error.contains("sk-secret"));
        // The error body is 608 characters before masking, yet the shown error is exactly 300
        // characters.
        assertEquals(300, error.length());
        // A failed turn keeps the user's message as the last one, with no reply added after it.
        assertEquals("fail now", last().content);
    }

    @Test
    public void aLocalReadRunsAfterApprovalCutAt16000BytesAndOnlyInSharedStorage() throws Exception {
        // The file sits in the external storage directory, so it passes the shared-storage check
        // that /etc/hostname fails below.
        File big = new File(android.os.Environment.getExternalStorageDirectory(), "big.txt");
        big.getParentFile().mkdirs();
        Files.writeString(big.toPath(), "a".repeat(20000));
        send("read_local_file " + big.getPath());
        idleUntil(400, () -> state().getPendingApproval() != null);
        viewModel.approveTool();
        idleUntil(400, () -> !state().isSending());
        assertEquals(AiToolStatus.FINISHED, state().getMessages().get(state().getMessages().size() - 2).status);
        // The tool content is the first 16000 of the 20000 bytes, then a newline and [truncated];
        // the newline shows as \n because this is the request's JSON.
        assertTrue(requests.get(1).contains("\"content\":\"" + "a".repeat(16000) + "\\n[truncated]\",\"tool_call_id\":\"call_2\""));
        // A read outside shared storage still asks for approval, then fails, with the reason at
        // the end of the step's text.
        send("read_local_file /etc/hostname");
        idleUntil(400, () -> state().getPendingApproval() != null);
        viewModel.approveTool();
        idleUntil(400, () -> !state().isSending());
        ChatMessage step = state().getMessages().get(state().getMessages().size() - 2);
        assertEquals(AiToolStatus.FAILED, step.status);
        assertTrue(step.content, step.content.endsWith("Only shared storage is accessible"));
    }

    /**
     * Sends a message, approves its tool call and returns the request that carried the result.
     * before+1 skips the message's own request, because a turn with one tool call makes two
     * requests.
     */
    private String approved(String message) throws Exception {
        int before = requests.size();
        send(message);
        idleUntil(400, () -> state().getPendingApproval() != null);
        viewModel.approveTool();
        idleUntil(400, () -> !state().isSending());
        return requests.get(before + 1);
    }

    @Test
    public void theAuthorizedFolderIsWrittenAndReadBackThroughTheTurnAndAnEmptyPathWritesNothing() throws Exception {
        File folder = Files.createTempDirectory("authorized").toFile();
        AiConfig config = state().getConfig();
        // Saves the temporary folder's file URI as the authorized root, then waits until the state
        // holds it.
        viewModel.saveConfig(new AiConfig(config.getUrl(), "sk-secret", "m", true, false, android.net.Uri.fromFile(folder).toString(), List.of()),
                () -> Unit.INSTANCE);
        idleUntil(200, () -> !state().getConfig().getLocalRootUri().isEmpty());
        // "hi there" is 8 bytes, and the reported path carries the authorized: prefix.
        assertTrue(approved("call write_authorized_file {\"path\":\"sub/n.txt\",\"content\":\"hi there\"}")
                .contains("\"content\":\"Wrote 8 bytes to \\\"authorized:sub/n.txt\\\"\""));
        assertEquals("hi there", Files.readString(new File(folder, "sub/n.txt").toPath()));
        assertTrue(approved("call read_authorized_file {\"path\":\"sub/n.txt\"}").contains("\"content\":\"hi there\",\"tool_call_id\""));
        // The listing starts with sub as a directory entry.
        assertTrue(approved("call list_authorized_files {}").contains("\"content\":\"dir sub ("));
        // An empty path fails as a tool step, and the folder itself is left in place.
        approved("call write_authorized_file {\"path\":\"\",\"content\":\"x\"}");
        ChatMessage step = state().getMessages().get(state().getMessages().size() - 2);
        assertEquals(AiToolStatus.FAILED, step.status);
        assertTrue(folder.isDirectory());
    }

    private String transfer(String sourceEnv, String sourcePath, String targetEnv, String targetPath) throws Exception {
        AiConfig config = state().getConfig();
        // runBlocking hands the lambda a continuation, so this Java code can make the suspending
        // transferFile call and wait for its string.
        return (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AdbEnvironment.Companion.getTYPE_1().transferFile(config, sourceEnv, sourcePath, targetEnv, targetPath, Map.of(), null, continuation));
    }

    @Test
    public void agentTransferCopiesThroughATemporaryFileAndRejectsAReadOnlyOrIdenticalTarget() throws Exception {
        File dir = Files.createTempDirectory("agent").toFile();
        File source = new File(dir, "a.txt");
        Files.writeString(source.toPath(), "hello");
        File target = new File(dir, "sub/b.txt");
        target.getParentFile().mkdirs();
        // A copy within the app environment reports the byte count (hello is 5) and both ends with
        // the app: prefix.
        assertEquals("Transferred 5 bytes from \"app:" + source + "\" to \"app:" + target + "\".",
                transfer("app", source.getPath(), "app", target.getPath()));
        assertEquals("hello", Files.readString(target.toPath()));
        // A selected-attachment target, identical paths and a blank target path are each refused
        // with an IllegalArgumentException before anything is copied.
        assertEquals("Selected attachment is read-only",
                assertThrows(IllegalArgumentException.class, () -> transfer("app", source.getPath(), "selected", "x")).getMessage());
        assertEquals("Source and destination are identical",
                assertThrows(IllegalArgumentException.class, () -> transfer("app", source.getPath(), "app", source.getPath())).getMessage());
        assertEquals("Source and destination paths are required",
                assertThrows(IllegalArgumentException.class, () -> transfer("app", source.getPath(), "app", " ")).getMessage());
    }

    @Test
    public void agentShellInTheAppGivesExitStdoutAndStderrWithEachStreamCutAt20000Bytes() throws Exception {
        // The script writes 25000 x characters to stdout, one line to stderr, and exits with 3.
        String report = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AdbEnvironment.Companion.runCommand("app", "head -c 25000 /dev/zero | tr '\\0' x; echo oops >&2; exit 3", Map.of(), continuation));
        // stdout keeps its first 20000 bytes and then [truncated] on its own line; stderr is under
        // the cap and comes whole; each field ends with a newline.
        assertEquals("exit=3\nstdout=" + "x".repeat(20000) + "\n[truncated]\nstderr=oops\n", report);
    }
}
