package unnamed

import ai.koog.agents.core.tools.ToolDescriptor
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.AtomicFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ai.AiConfig
import com.zenvovia.skyadb.ai.McpServerConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The AI tab's view model (other versions call it ud, AiAssistantViewModel, AiViewModel or
 * ChatViewModel). NavigationHost creates it once the ai tab was opened. The config screen
 * (AiConfigScreen) reads uiState and calls the config members; the chat panel edits the draft and
 * its attachments, answers a tool call's approval, and keeps the history and the downloads; the
 * model's turn itself (sendChat) joins with the AI job (README). The config and the history are
 * read back at its start from the app's files.
 */
class AgentToolViewModel : ViewModel() {
    /**
     * The AI tab's encrypted settings file (FileTaskCoroutine kind 2 writes the config there). Its
     * key stays in agent_config.key beside it (Android's keystore has no place on this host).
     */
    @JvmField
    val context = ContextHolder(
        AtomicFile(File(AppContextHolder.context().filesDir, "agent_config.enc")),
        File(AppContextHolder.context().filesDir, "agent_config.key"),
    )

    @JvmField
    val uiState = MutableStateFlow(ChatUiState())

    private var mcpTestJob: Job? = null

    /** The chats of the history, a file each in the app's files. */
    @JvmField
    val historyStore = ChatHistoryStore(File(AppContextHolder.context().filesDir, "ai_history"))

    /** The history's saves and deletions, which drainHistoryQueue writes in their order. */
    @JvmField
    val historyQueue = Channel<HistoryWrite>(Channel.UNLIMITED)

    /** Set once a config is being saved: the one read at the start no longer replaces it. */
    private var configSaved = false

    init {
        viewModelScope.launch { loadSaved() }
        viewModelScope.launch(Dispatchers.IO) { drainHistoryQueue() }
    }

    /**
     * Reads the saved config and the history (loading meanwhile). A config that can't be read
     * (no file yet, or sealed under a key that is gone) leaves the empty one.
     */
    private suspend fun loadSaved() {
        uiState.update { it.copy(isLoading = true) }
        val config = withContext(Dispatchers.IO) {
            try {
                context.readEncrypted(context.payload as AtomicFile)?.let { CONFIG_JSON.decodeFromString(AiConfig.serializer(), it) }
            } catch (e: Exception) {
                ErrorLog.log("AI config unreadable", e)
                null
            }
        }
        val sessions = withContext(Dispatchers.IO) { historyStore.load() }
        uiState.update { state ->
            state.copy(
                config = if (config == null || configSaved) state.config else config,
                sessions = state.sessions + sessions.filter { saved -> state.sessions.none { it.id == saved.id } },
                isLoading = false,
            )
        }
    }

    /**
     * Fetches the provider's model list (GET url/models, the OpenAI form) for the config as it is
     * edited. A failure shows ai_fetch_failed with the error text, the key masked, at most 200
     * characters.
     */
    fun loadModels(config: AiConfig) {
        uiState.update { it.copy(isLoadingModels = true, error = null) }
        viewModelScope.launch {
            try {
                val models = withContext(Dispatchers.IO) { fetchModels(config) }
                uiState.update { it.copy(models = models, isLoadingModels = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val key = config.apiKey.ifEmpty { "\u0000" }
                val message = (e.message ?: "").replace(key, "***").take(200)
                uiState.update {
                    it.copy(isLoadingModels = false, error = StringResources.getString(R.string.ai_fetch_failed, message))
                }
            }
        }
    }

    /** The model list belongs to the URL and key it was fetched with: an edit of either drops it. */
    fun clearModels() {
        uiState.update { it.copy(models = emptyList()) }
    }

    /** Drops the last test's message (the dialog's notice), keeping which server was tested. */
    fun clearMcpNotice() {
        uiState.update { it.copy(mcpTestMessage = null) }
    }

    /** Ends the MCP test of the dialog that closes: its run, message, server and tools. */
    fun clearMcpTest() {
        mcpTestJob?.cancel()
        mcpTestJob = null
        uiState.update {
            it.copy(isTestingMcp = false, mcpTestMessage = null, mcpTestServerId = null, mcpTools = emptyList())
        }
    }

    /**
     * Connects to the server, lists its tools and closes (30 seconds at most): ai_mcp_test_ok with
     * the tool count and their names, or ai_mcp_test_failed. The result names the server it belongs
     * to.
     */
    fun testMcp(server: McpServerConfig) {
        mcpTestJob?.cancel()
        uiState.update {
            it.copy(isTestingMcp = true, mcpTestMessage = null, mcpTestServerId = server.id, mcpTools = emptyList())
        }
        mcpTestJob = viewModelScope.launch {
            try {
                val tools = withContext(Dispatchers.IO) { listMcpTools(server) }
                uiState.update {
                    it.copy(
                        mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_ok, tools.size),
                        mcpTestServerId = server.id,
                        mcpTools = tools,
                    )
                }
            } catch (e: CancellationException) {
                // Only the timeout is a failed test; a cancelled one (the dialog closed) says nothing.
                if (e !is TimeoutCancellationException) throw e
                uiState.update {
                    it.copy(mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_failed), mcpTestServerId = server.id)
                }
            } catch (e: Exception) {
                uiState.update {
                    it.copy(mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_failed), mcpTestServerId = server.id)
                }
            } finally {
                if (mcpTestJob === coroutineContext[Job]) uiState.update { it.copy(isTestingMcp = false) }
            }
        }
    }

    /**
     * Saves the config (the provider URL without outer blanks and trailing slashes) to the settings
     * file on the IO dispatcher, busy meanwhile. Once saved it is the state's config, the grant of a
     * directory that it replaced is released, and onSaved runs; a failure shows
     * ai_config_save_failed.
     */
    fun saveConfig(config: AiConfig, onSaved: () -> Unit) {
        val saved = config.copy(url = config.url.trim().trimEnd('/'))
        val previousUri = uiState.value.config.localRootUri
        configSaved = true
        uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            // FileTaskCoroutine kind 2 seals the config's JSON into the settings file; its Result
            // holds the failure, if any.
            @Suppress("UNCHECKED_CAST")
            val result = withContext(
                Dispatchers.IO, FileTaskCoroutine(this@AgentToolViewModel, saved, null, 2.toByte()) as suspend CoroutineScope.() -> Any?,
            ) as Result<*>
            if (result.isSuccess) {
                if (previousUri.isNotBlank() && previousUri != saved.localRootUri) {
                    try {
                        AppContextHolder.context().contentResolver.releasePersistableUriPermission(Uri.parse(previousUri), 3)
                    } catch (e: Throwable) {
                        // The grant may already be gone
                    }
                }
                uiState.update { it.copy(config = saved, busy = false) }
                onSaved()
            } else {
                uiState.update {
                    it.copy(busy = false, error = StringResources.getString(R.string.ai_config_save_failed))
                }
            }
        }
    }

    /** The chat shown, as the history keeps it; a new chat gets its id when its first message is sent. */
    private var sessionId: String? = null

    /** The turn in progress, which stop cancels. */
    private var sendJob: Job? = null

    /** The answer that the tool call waiting in pendingApproval gets. */
    private var approvalDecision: CompletableDeferred<Boolean>? = null

    fun updateInput(text: String) {
        uiState.update { it.copy(draft = text) }
    }

    /** The conversation that the model is sent, as the last turn left it (sendChat keeps it). */
    val chatHistory = ArrayList<ConversationMessage>()

    /** The id of the last message shown when the last turn ended: the chat that chatHistory belongs to. */
    internal var chatHistoryTail: String? = null

    /**
     * Sends the draft with its attachments as the user's message, when there is one, it stays
     * within the limit (32000 code points, else ai_input_over_limit) and a provider and model are
     * configured (else ai_model_required): the model's turn (sendChat) runs until stop cancels it.
     */
    fun send() {
        val state = uiState.value
        val text = state.draft.trim()
        if (state.isSending || (text.isEmpty() && state.pendingAttachments.isEmpty())) return
        val count = text.codePointCount(0, text.length)
        if (count > MAX_INPUT_CODE_POINTS) {
            uiState.update { it.copy(error = StringResources.getString(R.string.ai_input_over_limit, count, MAX_INPUT_CODE_POINTS)) }
            return
        }
        val config = state.config
        if (config.url.isBlank() || config.model.isBlank()) {
            uiState.update { it.copy(error = StringResources.getString(R.string.ai_model_required)) }
            return
        }
        val message = ChatMessage(role = "user", content = text, attachments = state.pendingAttachments)
        val history = ArrayList(conversation())
        history.add(UserMessage(text, state.pendingAttachments))
        // Every request carries the files of the whole conversation, read again
        val files = history.filterIsInstance<UserMessage>().flatMap { it.attachments }.distinctBy { it.uri }
        val title = (state.messages.firstOrNull { it.role == "user" }?.content ?: text).lineSequence().firstOrNull()?.take(40).orEmpty()
        uiState.update { it.copy(isSending = true, stage = ChatStage.Preparing, error = null, statusText = null) }
        sendJob = viewModelScope.launch {
            sendChat(history, config, files, message, text, systemPrompt(), title)
        }
    }

    /** What the model is told first: the app it works in and the device connected, if any. */
    private fun systemPrompt(): String {
        val device = AppContextHolder.adbRepository().selected.value
        return "You are the assistant of SkyAdb, an ADB tool on the user's Android phone. " +
            "Its tools act on the Android device that SkyAdb is connected to" +
            (if (device != null) " (now " + device.name + ")." else "; no device is connected now.") +
            " Answer in the user's language."
    }

    /** Stops the turn in progress; what was answered so far stays. */
    fun stop() {
        sendJob?.cancel()
        sendJob = null
        approvalDecision?.complete(false)
        approvalDecision = null
        uiState.update { it.copy(isSending = false, stage = null, statusText = null, pendingApproval = null) }
    }

    /**
     * Asks the user whether a tool call may run: the panel shows description until the user
     * approves or declines it (or stops the turn).
     */
    suspend fun requestApproval(toolName: String, description: String): Boolean {
        val decision = CompletableDeferred<Boolean>()
        approvalDecision = decision
        uiState.update { it.copy(pendingApproval = ToolApproval(description, toolName)) }
        return try {
            decision.await()
        } finally {
            uiState.update { it.copy(pendingApproval = null) }
        }
    }

    fun approveTool() = decide(true)

    fun declineTool() = decide(false)

    private fun decide(approved: Boolean) {
        approvalDecision?.complete(approved)
        approvalDecision = null
        uiState.update { it.copy(pendingApproval = null) }
    }

    fun dismissError() {
        uiState.update { it.copy(error = null) }
    }

    /**
     * Attaches picked documents to the draft: each keeps a read grant, and is named by its display
     * name (or its last path segment); one that can't be read sets ai_attachment_access_failed.
     */
    fun attachFiles(uris: List<Uri>) {
        if (uris.isEmpty()) return
        uiState.update { it.copy(isAttaching = true) }
        viewModelScope.launch {
            val results = withContext(Dispatchers.IO) { uris.map { runCatching { readAttachment(it) } } }
            val attachments = results.mapNotNull { it.getOrNull() }
            uiState.update { state ->
                state.copy(
                    pendingAttachments = (state.pendingAttachments + attachments).distinctBy { it.uri },
                    isAttaching = false,
                    error = if (results.any { it.isFailure }) StringResources.getString(R.string.ai_attachment_access_failed) else state.error,
                )
            }
        }
    }

    private fun readAttachment(uri: Uri): Attachment {
        val resolver = AppContextHolder.context().contentResolver
        if (uri.scheme == "content") resolver.takePersistableUriPermission(uri, 1)
        val displayName = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull()
        val name = displayName?.takeIf { it.isNotBlank() } ?: uri.lastPathSegment?.substringAfterLast('/') ?: ""
        return Attachment(
            uri.toString(),
            name.take(512).ifBlank { StringResources.getString(R.string.ai_attachment) },
            resolver.getType(uri),
        )
    }

    fun removeAttachment(attachment: Attachment) {
        uiState.update { it.copy(pendingAttachments = it.pendingAttachments - attachment) }
    }

    /** Keeps the chat shown in the history and starts an empty one. */
    fun newChat() {
        stop()
        saveSession()
        sessionId = null
        uiState.update { it.copy(messages = emptyList(), error = null, statusText = null) }
    }

    /** Shows a chat of the history. */
    fun openSession(session: ChatSession) {
        stop()
        saveSession()
        sessionId = session.id
        uiState.update { it.copy(messages = session.messages, error = null) }
    }

    /** Removes a chat from the history and its file; the chat shown, if it is that one, empties. */
    fun deleteSession(session: ChatSession) {
        if (session.id == sessionId) {
            sessionId = null
            uiState.update { it.copy(messages = emptyList()) }
        }
        uiState.update { it.copy(sessions = it.sessions.filter { s -> s.id != session.id }) }
        historyQueue.trySend(HistoryWrite(session.id, null))
    }

    /** Puts the chat shown at the top of the history, titled by its first request, and saves it. */
    fun saveSession() {
        val messages = uiState.value.messages
        if (messages.isEmpty()) return
        val id = sessionId ?: UUID.randomUUID().toString().also { sessionId = it }
        val title = messages.firstOrNull { it.role == "user" }?.content?.lineSequence()?.firstOrNull()?.take(40).orEmpty()
        val session = ChatSession(id, title, messages)
        uiState.update { state -> state.copy(sessions = listOf(session) + state.sessions.filter { it.id != id }) }
        historyQueue.trySend(HistoryWrite(id, session))
    }

    /**
     * The folder that the download tools save into, each download in a folder of its own: the
     * app's external downloads folder (its files folder without one), as DefaultValueFactory's
     * case 23 makes it.
     */
    fun getDownloadsDir(): File = downloadsDir()

    fun refreshDownloads() {
        viewModelScope.launch {
            val files = withContext(Dispatchers.IO) {
                getDownloadsDir().walkTopDown().filter { it.isFile }.sortedByDescending { it.lastModified() }
                    .map { DownloadedFile(it.path, it.name) }.toList()
            }
            uiState.update { it.copy(downloads = files) }
        }
    }

    /** Deletes a download with its folder; a failure shows ai_download_delete_failed. */
    fun deleteDownload(download: DownloadedFile) {
        viewModelScope.launch {
            val deleted = withContext(Dispatchers.IO) {
                val file = File(download.path)
                val parent = file.parentFile
                if (parent != null && parent != getDownloadsDir()) parent.deleteRecursively() else file.delete()
            }
            if (!deleted) uiState.update { it.copy(error = StringResources.getString(R.string.ai_download_delete_failed)) }
            refreshDownloads()
        }
    }

    /** Copies a download into the document that the user created for it. */
    fun exportDownload(download: DownloadedFile, target: Uri) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    val output = checkNotNull(AppContextHolder.context().contentResolver.openOutputStream(target))
                    output.use { out -> File(download.path).inputStream().use { it.copyTo(out) } }
                }
            }
            result.exceptionOrNull()?.let { e -> uiState.update { it.copy(error = e.message ?: e.toString()) } }
        }
    }

    private suspend fun fetchModels(config: AiConfig): List<String> = HttpClient(OkHttp).use { client ->
        val response = client.get(config.url.trim().trimEnd('/') + "/models") {
            if (config.apiKey.isNotEmpty()) header("Authorization", "Bearer " + config.apiKey)
        }
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) throw IllegalStateException("HTTP " + response.status.value + " " + body.take(200))
        Json.parseToJsonElement(body).jsonObject.getValue("data").jsonArray.map {
            it.jsonObject.getValue("id").jsonPrimitive.content
        }
    }

    private suspend fun listMcpTools(server: McpServerConfig): List<String> = withTimeout(30_000L) {
        val client = McpToolClient()
        try {
            client.connect(server)
            client.toolNames()
        } finally {
            client.close()
        }
    }

    companion object {
        /** The AI downloads folder (getDownloadsDir), which agent_screen saves into too. */
        fun downloadsDir(): File {
            val context = AppContextHolder.context()
            val base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
            return File(base, "ai-downloads").apply { mkdirs() }
        }

        /** The app's own tools, which the model is offered while the config allows tools (ChatTurn). */
        @JvmField
        val TOOLS: List<ToolDescriptor> = appTools()

        /** The draft's limit in code points; the panel warns from 30000 on. */
        const val MAX_INPUT_CODE_POINTS = 32000

        /** The messages that a chat keeps. */
        const val MAX_MESSAGES = 100

        /** Reads the saved config; keys of a later version are passed over. */
        private val CONFIG_JSON = Json { ignoreUnknownKeys = true }
    }
}
