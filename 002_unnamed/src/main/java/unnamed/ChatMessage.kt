package unnamed

import com.zenvovia.skyadb.ai.AiToolStatus
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * One entry of the AI chat as the panel lists it: a message of the user, of the assistant, or of a
 * tool ("tool"). A tool entry's content holds the tool's name on its first line and what it did
 * below it; its status says how the call went, and stays null for the other roles.
 */
@Serializable
data class ChatMessage(
    @JvmField val id: String = UUID.randomUUID().toString(),
    @JvmField val role: String,
    @JvmField val content: String,
    @JvmField val status: AiToolStatus? = null,
)
