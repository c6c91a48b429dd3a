package unnamed

import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.AtomicFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import javax.crypto.KeyGenerator

/**
 * The AI tab's view model (other versions call it ud, AiAssistantViewModel, AiViewModel or
 * ChatViewModel). NavigationHost creates it once the ai tab was opened. The chat panel edits the
 * draft and its attachments, answers a tool call's approval, and keeps the history and the
 * downloads; the model's turn itself (sendChat) joins with the AI job (README).
 */
class AgentToolViewModel : ViewModel() {
    /** The AI tab's encrypted settings file (FileTaskCoroutine kind 2 writes a chat request there). */
    @JvmField
    val context = ContextHolder(
        AtomicFile(File(AppContextHolder.context().filesDir, "agent_config.enc")),
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey(),
    )

    val uiState = MutableStateFlow(ChatUiState())

    /** The chat shown, as the history keeps it; a new chat gets its id when its first message is sent. */
    private var sessionId: String? = null

    /** The turn in progress, which stop cancels. */
    private var sendJob: Job? = null

    /** The answer that the tool call waiting in pendingApproval gets. */
    private var approvalDecision: CompletableDeferred<Boolean>? = null

    fun updateInput(text: String) {
        uiState.update { it.copy(draft = text) }
    }

    /**
     * Sends the draft with its attachments as the user's message, when there is one and it stays
     * within the limit (32000 code points); the message goes into the chat and its session into
     * the history.
     */
    fun send() {
        val state = uiState.value
        val text = state.draft.trim()
        if (state.isSending || (text.isEmpty() && state.pendingAttachments.isEmpty())) return
        if (text.codePointCount(0, text.length) > MAX_INPUT_CODE_POINTS) return
        val message = ChatMessage(role = "user", content = text, attachments = state.pendingAttachments)
        uiState.update {
            it.copy(
                messages = (it.messages + message).takeLast(MAX_MESSAGES),
                draft = if (it.draft == state.draft) "" else it.draft,
                pendingAttachments = emptyList(),
                error = null,
            )
        }
        saveSession()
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

    fun deleteSession(session: ChatSession) {
        if (session.id == sessionId) {
            sessionId = null
            uiState.update { it.copy(messages = emptyList()) }
        }
        uiState.update { it.copy(sessions = it.sessions.filter { s -> s.id != session.id }) }
    }

    /** Puts the chat shown at the top of the history, titled by its first request. */
    fun saveSession() {
        val messages = uiState.value.messages
        if (messages.isEmpty()) return
        val id = sessionId ?: UUID.randomUUID().toString().also { sessionId = it }
        val title = messages.firstOrNull { it.role == "user" }?.content?.lineSequence()?.firstOrNull()?.take(40).orEmpty()
        val session = ChatSession(id, title, messages)
        uiState.update { state -> state.copy(sessions = listOf(session) + state.sessions.filter { it.id != id }) }
    }

    /**
     * The folder that the download tools save into, each download in a folder of its own: the
     * app's external downloads folder (its files folder without one), as DefaultValueFactory's
     * case 23 makes it.
     */
    fun getDownloadsDir(): File {
        val context = AppContextHolder.context()
        val base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        return File(base, "ai-downloads").apply { mkdirs() }
    }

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

    companion object {
        /** The draft's limit in code points; the panel warns from 30000 on. */
        const val MAX_INPUT_CODE_POINTS = 32000

        /** The messages that a chat keeps. */
        const val MAX_MESSAGES = 100
    }
}
