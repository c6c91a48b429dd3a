/*
 * The AI chat's history in the app's files: one JSON file a chat (ai_history/ID.json, the
 * ChatSession with its messages), written whole through an AtomicFile each time the chat changes,
 * so a failed write leaves the chat as it was last saved. AgentToolViewModel loads them at its start
 * and queues its saves and deletions in historyQueue, which drainHistoryQueue writes one after the
 * other (AdbTaskContinuation's history save in the other version).
 */
package unnamed

import android.util.AtomicFile
import com.zenvovia.skyadb.R
import java.io.File
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

class ChatHistoryStore(private val folder: File) {
    /** The saved chats, the last changed first; a file that can't be read is left out. */
    fun load(): List<ChatSession> {
        val files = folder.listFiles { file -> file.isFile && file.name.endsWith(SUFFIX) } ?: return emptyList()
        return files.mapNotNull { file ->
            runCatching {
                val session = JSON.decodeFromString(ChatSession.serializer(), AtomicFile(file).readFully().toString(Charsets.UTF_8))
                session.takeIf { fileOf(it.id) == file }
            }.getOrNull()
        }.sortedByDescending { it.updatedAt }
    }

    fun save(session: ChatSession) {
        folder.mkdirs()
        val file = AtomicFile(fileOf(session.id))
        val output = file.startWrite()
        try {
            output.write(JSON.encodeToString(ChatSession.serializer(), session).toByteArray(Charsets.UTF_8))
            file.finishWrite(output)
        } catch (e: Throwable) {
            file.failWrite(output)
            throw e
        }
    }

    fun delete(id: String) {
        AtomicFile(fileOf(id)).delete()
    }

    /** A chat's file: its id (a UUID) names it; an id that could leave the folder is refused. */
    private fun fileOf(id: String): File {
        require(id.isNotEmpty() && id.all { it.isLetterOrDigit() || it == '-' }) { "Bad chat id $id" }
        return File(folder, id + SUFFIX)
    }

    companion object {
        private const val SUFFIX = ".json"

        private val JSON = Json { ignoreUnknownKeys = true }
    }
}

/** A write of the history: the chat to save, or (session null) the id of the chat to delete. */
class HistoryWrite(
    @JvmField val id: String,
    @JvmField val session: ChatSession?,
)

/**
 * Writes the history's queued changes, each on its own, until the view model ends; a failed one
 * shows ai_history_save_failed, and the next goes on.
 */
suspend fun AgentToolViewModel.drainHistoryQueue() {
    for (entry in historyQueue) {
        val saved = runCatching {
            if (entry.session != null) historyStore.save(entry.session) else historyStore.delete(entry.id)
        }
        if (saved.exceptionOrNull() != null) {
            uiState.update { it.copy(error = StringResources.getString(R.string.ai_history_save_failed)) }
        }
    }
}
