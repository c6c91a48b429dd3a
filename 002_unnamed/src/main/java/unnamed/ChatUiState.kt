/*
 * The AI tab's chat state (vc in SkyAdbUtils), as AgentToolViewModel.uiState holds it: the
 * messages, the draft and its attachments, the turn in progress (its stage, its status text and a
 * tool call waiting for the user's approval), the error to show, and the chat history and the
 * files the AI downloaded, which the panel's dialogs list.
 */
package unnamed

data class ChatUiState(
    val messages: List<ChatMessage> = emptyList(),
    val isSending: Boolean = false,
    val stage: ChatStage? = null,
    val pendingApproval: ToolApproval? = null,
    val error: String? = null,
    val pendingAttachments: List<Attachment> = emptyList(),
    val isAttaching: Boolean = false,
    val isLoading: Boolean = false,
    val draft: String = "",
    val statusText: String? = null,
    val sessions: List<ChatSession> = emptyList(),
    val downloads: List<DownloadedFile> = emptyList(),
)

/** A tool call that waits for the user: what it will do, and the tool's name. */
data class ToolApproval(
    val description: String,
    val toolName: String,
)

/** A chat kept in the history: its title (its first request) and its messages. */
data class ChatSession(
    val id: String,
    val title: String,
    val messages: List<ChatMessage>,
)

/** A file that a tool downloaded into the downloads folder: its path and its name. */
data class DownloadedFile(
    val path: String,
    val name: String,
)
