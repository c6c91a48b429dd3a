/*
 * One entry of the AI chat (ra in SkyAdbUtils): a user, assistant or tool message. A tool message's
 * content starts with the tool's name on its first line and carries the tool's status; a user
 * message carries its attachments, or a summary of them.
 */
package unnamed

import com.zenvovia.skyadb.ai.AiToolStatus
import java.util.UUID

data class ChatMessage(
    val id: String = UUID.randomUUID().toString(),
    val role: String,
    val content: String,
    val status: AiToolStatus? = null,
    val attachments: List<Attachment> = emptyList(),
    val summary: String = "",
)

/** A file attached to a message: its content URI, its display name and its type when known. */
data class Attachment(
    val uri: String,
    val name: String,
    val mimeType: String? = null,
)
