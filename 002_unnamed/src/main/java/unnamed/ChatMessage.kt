/*
 * One entry of the AI chat (ra in SkyAdbUtils): a user, assistant or tool message. A tool message's
 * content holds the tool's name on its first line and what it did below it, and carries the tool's
 * status (null for the other roles); a user message carries its attachments, or a summary of them.
 */
package unnamed

import com.zenvovia.skyadb.ai.AiToolStatus
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class ChatMessage(
    @JvmField val id: String = UUID.randomUUID().toString(),
    @JvmField val role: String,
    @JvmField val content: String,
    @JvmField val status: AiToolStatus? = null,
    @JvmField val attachments: List<Attachment> = emptyList(),
    @JvmField val summary: String = "",
)

/** A file attached to a message: its content URI, its display name and its type when known. */
@Serializable
data class Attachment(
    @JvmField val uri: String,
    @JvmField val name: String,
    @JvmField val mimeType: String? = null,
)
