/*
 * The model's side of a chat turn, which ChatSendJob.sendChat frames: the conversation as the
 * model is sent it (ConversationMessage), the attachments' inputs, and streamAssistantReply, which
 * sends the conversation to the configured provider through Koog's OpenAI client (chat completions
 * with streaming), shows the reply as it streams in, and runs the tools that the model calls (the
 * device tools of CoroutineTool, the agent's, those on this phone's files and the MCP servers'
 * tools, each after the user's approval unless the config approves them all) until the model
 * answers with text.
 */
package unnamed

import ai.koog.agents.core.tools.ToolDescriptor
import ai.koog.agents.core.tools.ToolParameterDescriptor
import ai.koog.agents.core.tools.ToolParameterType
import ai.koog.http.client.ktor.KtorKoogHttpClient
import ai.koog.prompt.Prompt
import ai.koog.prompt.executor.clients.openai.OpenAIClientSettings
import ai.koog.prompt.executor.clients.openai.OpenAILLMClient
import ai.koog.prompt.llm.LLMCapability
import ai.koog.prompt.llm.LLMProvider
import ai.koog.prompt.llm.LLModel
import ai.koog.prompt.message.AttachmentContent
import ai.koog.prompt.message.AttachmentSource
import ai.koog.prompt.message.Message
import ai.koog.prompt.message.MessagePart
import ai.koog.prompt.message.RequestMetaInfo
import ai.koog.prompt.message.ResponseMetaInfo
import ai.koog.prompt.streaming.StreamFrame
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.webkit.MimeTypeMap
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ai.AiConfig
import com.zenvovia.skyadb.ai.AiToolStatus
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import okhttp3.Request

/** A message of the conversation that the model is sent. */
@Serializable
sealed interface ConversationMessage

/** The user's message: its text and the files attached to it. */
@Serializable
data class UserMessage(val content: String, val attachments: List<Attachment>) : ConversationMessage

/** The model's answer: its text and the tools it called. */
@Serializable
data class AssistantMessage(val content: String, val toolCalls: List<ToolRequest>) : ConversationMessage

/** A tool's answer to a call: its output (or error) text. */
@Serializable
data class ToolResultMessage(val call: ToolRequest, val output: String, val error: Boolean) : ConversationMessage

/** A tool call of the model: its id, the tool's name and the arguments' JSON. */
@Serializable
data class ToolRequest(val id: String, val name: String, val arguments: String)

/** The chat state that sendChat updates. */
internal val AgentToolViewModel._uiState: MutableStateFlow<ChatUiState>
    get() = uiState

internal fun getAppString(resId: Int): String = StringResources.getString(resId)

/** The secrets of a config that an error text must not show: its key and the MCP servers' header values. */
internal val AiConfig.apiKeys: List<String>
    get() = listOf(apiKey)

internal val AiConfig.headers: List<Map.Entry<String, String>>
    get() = mcpServers.flatMap { it.headers.entries }

/** The size that the attachments of one request may take together (20 MiB). */
private const val ATTACHMENT_BUDGET = 20 * 1024 * 1024

/** The output of a tool that goes to the model and into its step, at most. */
private const val MAX_TOOL_OUTPUT = 32000

/**
 * The attachments' inputs: first every attachment of the conversation must still open (else
 * ai_attachment_read_failed), then each selected file is read into a Koog attachment, by its URI,
 * as long as the files read so far leave room for it in the shared budget.
 */
internal fun prepareChatInputs(selectedFiles: List<Any?>, attachments: List<Attachment>): List<Pair<String, MessagePart.Attachment>> {
    val resolver = AppContextHolder.context().contentResolver
    for (attachment in attachments) {
        readingAttachment(attachment) {
            requireNotNull(resolver.openInputStream(Uri.parse(attachment.uri))).close()
        }
    }
    var remaining = ATTACHMENT_BUDGET
    val inputs = ArrayList<Pair<String, MessagePart.Attachment>>()
    for (attachment in selectedFiles.filterIsInstance<Attachment>()) {
        val bytes = readingAttachment(attachment) { readAttachment(attachment, remaining) } ?: continue
        remaining -= bytes.size
        inputs.add(attachment.uri to attachmentPart(attachment, bytes))
    }
    return inputs
}

private inline fun <T> readingAttachment(attachment: Attachment, read: () -> T): T = try {
    read()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    throw IllegalArgumentException(StringResources.getString(R.string.ai_attachment_read_failed, attachment.name, e.message ?: ""), e)
}

/** The attachment's bytes, or null when it is larger than the budget left. */
private fun readAttachment(attachment: Attachment, budget: Int): ByteArray? {
    val input = requireNotNull(AppContextHolder.context().contentResolver.openInputStream(Uri.parse(attachment.uri)))
    input.use {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(8192)
        while (true) {
            val read = it.read(buffer)
            if (read < 0) break
            out.write(buffer, 0, read)
            if (out.size() > budget) return null
        }
        return out.toByteArray()
    }
}

/** An image goes to the model as an image, any other file as a file. */
private fun attachmentPart(attachment: Attachment, bytes: ByteArray): MessagePart.Attachment {
    val extension = attachment.name.substringAfterLast('.', "").lowercase()
    val mimeType = attachment.mimeType ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    val format = extension.ifEmpty { mimeType.substringAfter('/') }
    val content = AttachmentContent.Binary.Bytes(bytes)
    val source = if (mimeType.startsWith("image/")) {
        AttachmentSource.Image(content, format, mimeType, attachment.name)
    } else {
        AttachmentSource.File(content, format, mimeType, attachment.name)
    }
    return MessagePart.Attachment(source)
}

/**
 * The conversation to continue: the one that the last turn left when the chat shown still ends
 * with it, else the chat shown (its requests and answers) as it stands.
 */
internal fun AgentToolViewModel.conversation(): List<ConversationMessage> {
    val messages = uiState.value.messages
    if (chatHistory.isNotEmpty() && chatHistoryTail == messages.lastOrNull()?.id) return chatHistory.toList()
    return messages.mapNotNull {
        when (it.role) {
            "user" -> UserMessage(it.content, it.attachments)
            "assistant" -> AssistantMessage(it.content, emptyList())
            else -> null
        }
    }
}

/**
 * Ends what a stopped or failed turn left open: a tool step still running shows as interrupted,
 * a tool call without an answer gets one (the model is sent each call's answer), and the turn's
 * stage, status and approval go.
 */
internal fun AgentToolViewModel.cancelInterruptedChatTasks() {
    val last = chatHistory.indexOfLast { it is AssistantMessage }
    if (last >= 0) {
        val answered = chatHistory.drop(last + 1).filterIsInstance<ToolResultMessage>().map { it.call.id }.toSet()
        (chatHistory[last] as AssistantMessage).toolCalls.filter { it.id !in answered }.forEach {
            chatHistory.add(ToolResultMessage(it, getAppString(R.string.ai_operation_interrupted), true))
        }
    }
    uiState.update { state ->
        state.copy(
            messages = state.messages.map {
                if (it.role == "tool" && it.status == AiToolStatus.RUNNING) it.copy(status = AiToolStatus.INTERRUPTED) else it
            },
            stage = null,
            statusText = null,
            pendingApproval = null,
            activeTool = null,
        )
    }
    chatHistoryTail = uiState.value.messages.lastOrNull()?.id
}

/** Puts the message into the chat: in its place when it is there, else at the end. */
private fun AgentToolViewModel.showMessage(message: ChatMessage) {
    uiState.update { state ->
        val messages = if (state.messages.any { it.id == message.id }) {
            state.messages.map { if (it.id == message.id) message else it }
        } else {
            (state.messages + message).takeLast(AgentToolViewModel.MAX_MESSAGES)
        }
        state.copy(messages = messages)
    }
}

/**
 * Streams the model's reply to the conversation (chatHistory) from the provider of config: its
 * chat completions at the config's URL (trailing slashes trimmed) with its key and model, the
 * tools offered being the device tools (when the config enables tools) and the tools of the
 * enabled MCP servers that answer within 30 seconds (one that doesn't shows as a failed step).
 * Text shows as it streams in; onReply gets the id and text of the reply being streamed, and
 * nulls once it is kept. Each tool call runs as a tool step and its answer goes back to the model,
 * until the model answers without calling a tool.
 */
internal suspend fun AgentToolViewModel.streamAssistantReply(
    config: AiConfig,
    mcp: McpToolClient,
    inputs: List<Pair<String, MessagePart.Attachment>>,
    systemPrompt: Any?,
    title: String,
    attachments: List<Attachment>,
    onReply: (String?, StringBuilder?) -> Unit,
) {
    for (server in config.mcpServers.filter { it.enabled }) {
        val connected = try {
            withTimeout(30_000L) { mcp.connect(server) }
            true
        } catch (e: TimeoutCancellationException) {
            false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
        if (!connected) {
            val name = server.name.ifBlank { server.url }
            showMessage(ChatMessage(role = "tool", content = name + "\n" + getAppString(R.string.ai_mcp_unavailable), status = AiToolStatus.FAILED))
        }
    }
    val deviceTools = if (config.toolsEnabled) AgentToolViewModel.TOOLS else emptyList()
    // The app's ADB session as the turn found it: agent tools on "active" fail once it changed
    val activeKadb = AppContextHolder.deviceShell().kadb
    val tools = deviceTools + mcp.descriptors().filter { tool -> deviceTools.none { it.name == tool.name } }
    val model = LLModel(
        LLMProvider.OpenAI,
        config.model,
        listOf(
            LLMCapability.Completion, LLMCapability.Tools, LLMCapability.Vision.Image, LLMCapability.Document,
            LLMCapability.OpenAIEndpoint.Completions,
        ),
    )
    val settings = OpenAIClientSettings(
        baseUrl = config.url.trim().trimEnd('/') + "/",
        chatCompletionsPath = "chat/completions",
        modelsPath = "models",
    )
    val inputsByUri = inputs.toMap()
    HttpClient(OkHttp).use { http ->
        val client = OpenAILLMClient(config.apiKey, settings, KtorKoogHttpClient.Factory(http))
        try {
            while (true) {
                _uiState.update { it.copy(stage = ChatStage.Waiting, activeTool = null) }
                val prompt = Prompt(promptMessages(systemPrompt as String?, attachments, inputsByUri), title.ifBlank { "chat" })
                val text = StringBuilder()
                var replyId: String? = null
                val calls = ArrayList<ToolRequest>()
                // A reply is whole once the provider gives its finish reason
                var finished = false
                val append = { chunk: String ->
                    val id = replyId ?: UUID.randomUUID().toString().also {
                        replyId = it
                        onReply(it, text)
                        _uiState.update { state -> state.copy(stage = ChatStage.Answering, streamingMessageId = it) }
                    }
                    text.append(chunk)
                    showMessage(ChatMessage(id = id, role = "assistant", content = text.toString()))
                    _uiState.update { it.copy(streamingText = text.toString()) }
                }
                client.executeStreaming(prompt, model, tools).collect { frame ->
                    when (frame) {
                        is StreamFrame.TextDelta -> if (frame.text.isNotEmpty()) append(frame.text)
                        // A reply that came whole, not in pieces
                        is StreamFrame.TextComplete -> if (text.isEmpty() && frame.text.isNotEmpty()) append(frame.text)
                        is StreamFrame.ToolCallComplete -> calls.add(
                            ToolRequest(frame.id.takeUnless { it.isNullOrEmpty() } ?: UUID.randomUUID().toString(), frame.name, frame.content),
                        )
                        is StreamFrame.End -> finished = frame.finishReason != null
                        else -> Unit
                    }
                }
                // A stream that a stop ended early keeps its reply as interrupted, not as whole
                currentCoroutineContext().ensureActive()
                // A stream that the connection ended early: the reply stays, marked interrupted
                if (!finished) error(getAppString(R.string.ai_response_incomplete))
                chatHistory.add(AssistantMessage(text.toString(), calls))
                onReply(null, null)
                _uiState.update { it.copy(streamingMessageId = null, streamingText = null) }
                if (calls.isEmpty()) break
                for (call in calls) chatHistory.add(runTool(call, config, mcp, attachments, activeKadb))
            }
        } finally {
            client.close()
        }
    }
}

/**
 * One tool call: asks the user first (unless the config approves every call), shows the call as a
 * tool step (running, then finished or failed, or declined), and gives the model its answer.
 */
private suspend fun AgentToolViewModel.runTool(
    call: ToolRequest,
    config: AiConfig,
    mcp: McpToolClient,
    attachments: List<Attachment>,
    activeKadb: Any?,
): ToolResultMessage {
    val arguments = runCatching { Json.parseToJsonElement(call.arguments.ifBlank { "{}" }).jsonObject }.getOrDefault(JsonObject(emptyMap()))
    val step = if (arguments.isEmpty()) call.name else call.name + "\n" + arguments
    val isAgentTool = config.toolsEnabled && AGENT_TOOLS.any { it.name == call.name }
    val isLocalTool = config.toolsEnabled && LOCAL_TOOLS.any { it.name == call.name }
    val isDeviceTool = config.toolsEnabled && AgentToolViewModel.TOOLS.any { it.name == call.name }
    if (!isDeviceTool && call.name !in mcp) return ToolResultMessage(call, "Unknown tool", true)
    val label = DEVICE_TOOL_LABELS[call.name]?.takeIf { isDeviceTool }?.let { getAppString(it) } ?: call.name
    val description = if (arguments.isEmpty()) label else label + "\n" + arguments
    if (!config.autoApprove && !requestApproval(call.name, description)) {
        showMessage(ChatMessage(role = "tool", content = step, status = AiToolStatus.DECLINED))
        return ToolResultMessage(call, getAppString(R.string.ai_tool_declined), true)
    }
    val message = ChatMessage(role = "tool", content = step, status = AiToolStatus.RUNNING)
    showMessage(message)
    _uiState.update { it.copy(stage = ChatStage.Tool, activeTool = call.name) }
    return try {
        val output = when {
            isAgentTool -> agentTool(call.name, arguments, config, attachments, activeKadb)
            isLocalTool -> withContext(Dispatchers.IO) { localTool(call.name, arguments, config, attachments) }
            isDeviceTool -> deviceTool(arguments, attachments).run(call)
            else -> mcp.callTool(call.name, arguments)
        }
        val shown = if (output.length > MAX_TOOL_OUTPUT) output.take(MAX_TOOL_OUTPUT) + "\n[truncated]" else output
        showMessage(message.copy(content = step + "\n" + shown, status = AiToolStatus.FINISHED))
        ToolResultMessage(call, shown, false)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val error = e.message ?: e.toString()
        showMessage(message.copy(content = step + "\n" + error, status = AiToolStatus.FAILED))
        ToolResultMessage(call, error, true)
    } finally {
        _uiState.update { it.copy(activeTool = null) }
    }
}

/** The device tools' parameters as the model gave them; the selected file is the attachment it names. */
private fun AgentToolViewModel.deviceTool(arguments: JsonObject, attachments: List<Attachment>): CoroutineTool {
    fun argument(name: String) = (arguments[name] as? JsonPrimitive)?.contentOrNull.orEmpty()
    val selected = attachments.lastOrNull { it.name == argument("file_name") }
    return CoroutineTool(
        this,
        argument("remote_path"),
        argument("package_name"),
        argument("command"),
        selected?.let { Uri.parse(it.uri) },
        selected?.name.orEmpty(),
        argument("local_path"),
    )
}

/**
 * An agent tool: AdbEnvironment's environments (app, authorized, active and the devices that
 * agent_connect opened) with the arguments as the model gave them. A device environment runs
 * through the session that openSession resolves for it; "selected" is the last attached file.
 */
private suspend fun agentTool(name: String, arguments: JsonObject, config: AiConfig, attachments: List<Attachment>, activeKadb: Any?): String {
    fun argument(key: String) = (arguments[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
    val environments = AdbEnvironment.TYPE_1
    // The sessions of the device environments named, by id
    suspend fun sessions(vararg ids: String): Map<String, Any?> =
        ids.filter { it !in setOf("app", "authorized", "selected") }.distinct().associateWith { environments.openSession(it, activeKadb) }
    val result: Any? = when (name) {
        "agent_environments" -> environments.describeEnvironments(config)
        "agent_discover" -> environments.describeServices()
        "agent_connect" -> {
            val port = requireNotNull(argument("port").trim().toIntOrNull()?.takeIf { it in 1..65535 }) { "Invalid port" }
            "Connected. ID=" + AppContextHolder.deviceManager.connect(argument("host").trim(), port)
        }
        "agent_disconnect" -> {
            val id = argument("environment_id")
            check(AppContextHolder.deviceManager.disconnect(id)) { "Unknown device: $id" }
            "Disconnected $id"
        }
        "agent_shell" -> {
            val id = argument("environment_id")
            AdbEnvironment.runCommand(id, argument("command"), if (id == "app") emptyMap() else sessions(id))
        }
        "agent_screen" -> argument("environment_id").let { AdbEnvironment.inspectScreen(it, sessions(it)) }
        else -> {
            val source = argument("source_environment")
            val target = argument("target_environment")
            environments.transferFile(
                config, source, argument("source_path"), target, argument("target_path"), sessions(source, target),
                attachments.lastOrNull()?.let { Uri.parse(it.uri) },
            )
        }
    }
    return result.toString()
}

/**
 * A tool on this phone's files. list_local_files and read_local_file are BackgroundTask's stage 4
 * on a path of the shared storage (SkyAdbUtils.resolveSharedStorageFile, which that stage calls
 * resolveSharedFile): a folder's entries (200 at most, then [truncated]) or a file's text
 * (readTextLimited, its readTruncatedText). The selected-file tools read the attached file that
 * file_name names: its text, its ZIP entries, or the text of the entry that entry_name names.
 * The authorized-folder tools go to authorizedTool; open_local_app starts the launch activity of
 * an app of this phone, download_file saves a URL into the AI downloads.
 */
private suspend fun localTool(name: String, arguments: JsonObject, config: AiConfig, attachments: List<Attachment>): String {
    fun argument(key: String) = (arguments[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
    when (name) {
        "list_authorized_files", "read_authorized_file", "write_authorized_file" -> return authorizedTool(name, argument("path"), argument("content"), config)
        "open_local_app" -> {
            val context = AppContextHolder.context()
            val intent = requireNotNull(context.packageManager.getLaunchIntentForPackage(argument("package_name"))) {
                "No launchable app: " + argument("package_name")
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return "Opened " + argument("package_name")
        }
        "download_file" -> return downloadFile(argument("url"))
    }
    if (name == "list_local_files" || name == "read_local_file") {
        val source = SkyAdbUtils.resolveSharedStorageFile(argument("local_path"))
        if (name == "read_local_file") {
            require(source.isFile && source.canRead()) { "Cannot read file; check shared-storage permission" }
            return FileInputStream(source).use { SkyAdbUtils.readTextLimited(it) }
        }
        require(source.isDirectory) { "Not an accessible directory; check shared-storage permission" }
        val files = requireNotNull(source.listFiles()) { "Cannot list directory; check shared-storage permission" }
        return listing(files.map { entryLine(it.isDirectory, it.name, it.length()) })
    }
    val selected = checkNotNull(attachments.lastOrNull { it.name == argument("file_name") }) { "No local file selected" }
    val input = requireNotNull(AppContextHolder.context().contentResolver.openInputStream(Uri.parse(selected.uri)))
    if (name == "read_selected_file") return input.use { SkyAdbUtils.readTextLimited(it) }
    ZipInputStream(input).use { zip ->
        val lines = ArrayList<String>()
        while (true) {
            val entry = zip.nextEntry ?: break
            if (name == "list_selected_archive") {
                lines.add(entryLine(entry.isDirectory, entry.name, entry.size))
            } else if (!entry.isDirectory && entry.name == argument("entry_name")) {
                return SkyAdbUtils.readTextLimited(zip)
            }
        }
        require(name == "list_selected_archive") { "No such entry: " + argument("entry_name") }
        return listing(lines)
    }
}

/**
 * A tool on the authorized folder (the config's localRootUri, AdbEnvironment's "authorized"), by a
 * path under it: its entries, a file's text (copied into a temporary file first, as SuspendAction's
 * state 0 copies a file of the folder: AuthorizedCopyTask), or the content written to a file
 * (through a temporary file, as agent_transfer writes into the folder: FileCopyTask).
 */
private suspend fun authorizedTool(name: String, path: String, content: String, config: AiConfig): String {
    val file = withContext(Dispatchers.IO, TempFileTask(2, null, 1)) as File
    try {
        when (name) {
            "read_authorized_file" -> {
                withContext(Dispatchers.IO, AuthorizedCopyTask(config, path, file, null, 0))
                return file.inputStream().use { SkyAdbUtils.readTextLimited(it) }
            }
            "write_authorized_file" -> {
                require(path.isNotBlank()) { "Path is required" }
                file.writeText(content)
                withContext(Dispatchers.IO, FileCopyTask(file, config, path, null, 0))
                return "Wrote " + file.length() + " bytes to " + Json.encodeToString(String.serializer(), "authorized:$path")
            }
        }
    } finally {
        file.delete()
    }
    val folder = authorizedDocument(config, path)
    val entries = if (folder.scheme == "file") {
        val files = requireNotNull(File(folder.path!!).listFiles()) { "Not an accessible directory" }
        files.map { entryLine(it.isDirectory, it.name, it.length()) }
    } else {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(folder, DocumentsContract.getDocumentId(folder))
        val columns = arrayOf(Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE)
        val cursor = requireNotNull(AppContextHolder.context().contentResolver.query(children, columns, null, null, null)) {
            "Not an accessible directory"
        }
        cursor.use {
            generateSequence { if (it.moveToNext()) entryLine(it.getString(1) == Document.MIME_TYPE_DIR, it.getString(0), it.getLong(2)) else null }
                .toList()
        }
    }
    return listing(entries)
}

/** A URL (http or https) saved into the AI downloads, in a folder of its own as pull_device_file saves. */
private fun downloadFile(url: String): String {
    require(url.startsWith("http://") || url.startsWith("https://")) { "Only http and https URLs are supported" }
    val downloader = FileDownloader(AppContextHolder.context(), AgentToolViewModel.downloadsDir())
    downloader.await(downloader.client.newCall(Request.Builder().url(url).build())).use { response ->
        check(response.isSuccessful) { "HTTP " + response.code }
        val name = response.header("Content-Disposition")?.let { downloader.fileNameFromContentDisposition(it) }
            ?: url.substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')
        val directory = File(downloader.downloadDir, UUID.randomUUID().toString())
        val target = File(directory, UploadUtil.cleanFileName(name))
        FileDownloader.prepareDirectory(directory)
        try {
            target.outputStream().use { response.body.byteStream().copyTo(it) }
        } catch (e: Exception) {
            directory.deleteRecursively()
            throw e
        }
        return "Saved " + Json.encodeToString(String.serializer(), target.name) + " (" + target.length() + " bytes) to " +
            Json.encodeToString(String.serializer(), target.absolutePath)
    }
}

/** A listing's lines, 200 at most, then [truncated]. */
private fun listing(lines: List<String>) = lines.take(200).joinToString("\n") + if (lines.size > 200) "\n[truncated]" else ""

/** An entry of a listing as DispatchFunction's case 27 writes a ZIP entry: "file notes.txt (120 bytes)". */
private fun entryLine(isDirectory: Boolean, name: String, size: Long) =
    (if (isDirectory) "dir" else "file") + " " + name.replace('\n', ' ') + " (" + size + " bytes)"

/**
 * The conversation in Koog's messages: the system prompt (with the names of the attached files),
 * each request with its text and its attachments' inputs, each answer with its text and tool
 * calls, and the tools' answers.
 */
private fun AgentToolViewModel.promptMessages(
    systemPrompt: String?,
    attachments: List<Attachment>,
    inputs: Map<String, MessagePart.Attachment>,
): List<Message> {
    val messages = ArrayList<Message>()
    val files = attachments.map { it.name }.distinct()
    val system = listOfNotNull(systemPrompt, files.takeIf { it.isNotEmpty() }?.joinToString(", ", "Files attached to this chat: "))
    if (system.isNotEmpty()) messages.add(Message.System(system.joinToString("\n"), RequestMetaInfo.Empty))
    var results = ArrayList<MessagePart.RequestPart>()
    fun flushResults() {
        if (results.isNotEmpty()) messages.add(Message.User(results, RequestMetaInfo.Empty))
        results = ArrayList()
    }
    for (message in chatHistory) {
        when (message) {
            is ToolResultMessage -> results.add(MessagePart.Tool.Result(message.call.id, message.call.name, message.output, message.error))
            is UserMessage -> {
                flushResults()
                val parts = ArrayList<MessagePart.RequestPart>()
                if (message.content.isNotEmpty() || message.attachments.isEmpty()) parts.add(MessagePart.Text(message.content))
                message.attachments.mapNotNullTo(parts) { inputs[it.uri] }
                messages.add(Message.User(parts, RequestMetaInfo.Empty))
            }
            is AssistantMessage -> {
                flushResults()
                val parts = ArrayList<MessagePart.ResponsePart>()
                if (message.content.isNotEmpty() || message.toolCalls.isEmpty()) parts.add(MessagePart.Text(message.content))
                message.toolCalls.mapTo(parts) { MessagePart.Tool.Call(it.id, it.name, it.arguments.ifBlank { "{}" }) }
                messages.add(Message.Assistant(parts, ResponseMetaInfo.Empty))
            }
        }
    }
    flushResults()
    return messages
}

private fun parameter(name: String, description: String) = ToolParameterDescriptor(name, description, ToolParameterType.String)

internal fun appTools() = DEVICE_TOOLS + AGENT_TOOLS + LOCAL_TOOLS

/** The tools that CoroutineTool runs on the connected device, as the model is offered them. */
private val DEVICE_TOOLS = listOf(
    ToolDescriptor(
        "get_device_info",
        "Reads the connected Android device's details: brand, manufacturer, model, Android version, SDK, ABI, build, " +
            "security patch, screen size and battery.",
    ),
    ToolDescriptor(
        "list_remote_files",
        "Lists a folder of the connected device (at most 200 entries).",
        listOf(parameter("remote_path", "The folder's absolute path on the device, such as /sdcard")),
    ),
    ToolDescriptor(
        "run_device_shell",
        "Runs a shell command on the connected device (20 seconds at most) and gives its exit code, stdout and stderr.",
        listOf(parameter("command", "The shell command")),
    ),
    ToolDescriptor(
        "export_device_apk",
        "Saves the APK of an app installed on the connected device to this phone's downloads (split APKs as one ZIP).",
        listOf(parameter("package_name", "The app's package name")),
    ),
    ToolDescriptor(
        "pull_device_file",
        "Copies a file of the connected device to this phone's downloads.",
        listOf(parameter("remote_path", "The file's absolute path on the device")),
    ),
    ToolDescriptor(
        "upload_selected_file",
        "Uploads a file that the user attached to this chat to the connected device.",
        listOf(
            parameter("file_name", "The attached file's name"),
            parameter("remote_path", "The absolute path on the device to write the file to"),
        ),
    ),
    ToolDescriptor(
        "upload_local_file",
        "Uploads a file of this phone, such as one saved to its downloads, to the connected device.",
        listOf(
            parameter("local_path", "The file's absolute path on this phone"),
            parameter("remote_path", "The absolute path on the device to write the file to"),
        ),
    ),
)

private val ENVIRONMENT = parameter(
    "environment_id",
    "The environment's ID from agent_environments: app (this phone's app shell), active (the device connected in SkyAdb) or a device's ID",
)

/** The agent's tools over its environments (AdbEnvironment), as the model is offered them. */
private val AGENT_TOOLS = listOf(
    ToolDescriptor(
        "agent_environments",
        "Lists the environments the agent can use: this phone's app, the authorized folder, the connected ADB devices with their IDs, " +
            "and the recent devices.",
    ),
    ToolDescriptor(
        "agent_connect",
        "Connects to an ADB device over the network and gives its environment ID.",
        listOf(parameter("host", "The device's IP address or host name"), parameter("port", "The device's ADB port, such as 5555")),
    ),
    ToolDescriptor("agent_disconnect", "Disconnects a device that agent_connect connected.", listOf(ENVIRONMENT)),
    ToolDescriptor("agent_discover", "Looks for ADB services on the local network for 3 seconds and lists them."),
    ToolDescriptor("agent_screen", "Takes a screenshot of a device environment and saves it to this phone's downloads.", listOf(ENVIRONMENT)),
    ToolDescriptor(
        "agent_shell",
        "Runs a shell command in an environment (app or a device) and gives its exit code, stdout and stderr.",
        listOf(ENVIRONMENT, parameter("command", "The shell command")),
    ),
    ToolDescriptor(
        "agent_transfer",
        "Copies a file between environments: a source of app, authorized, selected (the file attached last) or a device, " +
            "a target of app, authorized or a device.",
        listOf(
            parameter("source_environment", "The source's environment ID"),
            parameter("source_path", "The file's path in the source (empty for selected)"),
            parameter("target_environment", "The target's environment ID"),
            parameter("target_path", "The path to write the file to in the target"),
        ),
    ),
)

private val SELECTED_FILE = parameter("file_name", "The attached file's name")

private val LOCAL_PATH = parameter("local_path", "The absolute path on this phone")

private val AUTHORIZED_PATH = parameter("path", "The path under the authorized folder (empty for the folder itself)")

private fun tool(name: String, description: String, vararg parameters: ToolParameterDescriptor) =
    ToolDescriptor(name, description, parameters.toList())

/**
 * The tools on this phone's shared storage, the attached files, the authorized folder and this
 * phone's apps and downloads, as the model is offered them.
 */
private val LOCAL_TOOLS = listOf(
    tool("list_local_files", "Lists a folder of this phone's shared storage, such as /sdcard/Download (at most 200 entries).", LOCAL_PATH),
    tool("read_local_file", "Reads a text file of this phone's shared storage (the first 16000 bytes).", LOCAL_PATH),
    tool("read_selected_file", "Reads a file that the user attached to this chat as text (the first 16000 bytes).", SELECTED_FILE),
    tool("list_selected_archive", "Lists the entries of a ZIP file that the user attached to this chat (at most 200).", SELECTED_FILE),
    tool(
        "read_selected_archive_text",
        "Reads a text entry of a ZIP file that the user attached to this chat (the first 16000 bytes).",
        SELECTED_FILE,
        parameter("entry_name", "The entry's path in the archive, as list_selected_archive gives it"),
    ),
    tool("list_authorized_files", "Lists a folder of the authorized folder chosen in the AI settings (at most 200 entries).", AUTHORIZED_PATH),
    tool("read_authorized_file", "Reads a text file of the authorized folder (the first 16000 bytes).", AUTHORIZED_PATH),
    tool("write_authorized_file", "Writes text to a file of the authorized folder, replacing it.", AUTHORIZED_PATH, parameter("content", "The text")),
    tool("open_local_app", "Opens an app installed on this phone.", parameter("package_name", "The app's package name")),
    tool("download_file", "Downloads a URL (http or https) to this phone's downloads.", parameter("url", "The file's URL")),
)

/** The device tools' names as the approval asks for them (ToolCallItem's labels). */
private val DEVICE_TOOL_LABELS = mapOf(
    "get_device_info" to R.string.ai_tool_device,
    "list_remote_files" to R.string.ai_tool_files,
    "run_device_shell" to R.string.ai_tool_shell,
    "export_device_apk" to R.string.ai_tool_export_apk,
    "pull_device_file" to R.string.ai_tool_pull,
    "upload_selected_file" to R.string.ai_tool_upload,
    "upload_local_file" to R.string.ai_tool_local_upload,
    "agent_environments" to R.string.ai_agent_environments,
    "agent_connect" to R.string.ai_agent_connect,
    "agent_disconnect" to R.string.ai_agent_disconnect,
    "agent_discover" to R.string.ai_agent_discover,
    "agent_screen" to R.string.ai_agent_screen,
    "agent_shell" to R.string.ai_agent_shell,
    "agent_transfer" to R.string.ai_agent_transfer,
    "list_local_files" to R.string.ai_tool_local_list,
    "read_local_file" to R.string.ai_tool_local_read,
    "read_selected_file" to R.string.ai_tool_read,
    "list_selected_archive" to R.string.ai_tool_archive_list,
    "read_selected_archive_text" to R.string.ai_tool_archive_read,
    "list_authorized_files" to R.string.ai_tool_local_list,
    "read_authorized_file" to R.string.ai_tool_local_read,
    "write_authorized_file" to R.string.ai_tool_local_write,
    "open_local_app" to R.string.ai_tool_open_app,
    "download_file" to R.string.ai_tool_download,
)

/** File names as the downloads keep them. */
object UploadUtil {
    /** The name without path separators, control and reserved characters; "file" when nothing is left. */
    fun cleanFileName(name: String): String {
        val cleaned = name.map { if (it < ' ' || it in "/\\:*?\"<>|") '_' else it }.joinToString("").trim().trim('.')
        return cleaned.take(255).ifEmpty { "file" }
    }
}
