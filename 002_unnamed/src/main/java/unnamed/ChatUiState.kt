/*
 * The AI tab's state (vc in SkyAdbUtils; AiUiState / ConfigUiState elsewhere), as
 * AgentToolViewModel.uiState holds it: the chat (the messages, the draft and its attachments, the
 * turn in progress with its stage, its status text and a tool call waiting for the user's approval,
 * the error to show, the chat history and the files the AI downloaded, which the panel's dialogs
 * list, and the reply being streamed with its text and the tool running) and the config (the saved
 * config, the provider's model list and its loading flag, busy while the config is being saved,
 * and the MCP server test: running, its message, the server it belongs to and the tools it
 * found).
 */
package unnamed

import com.zenvovia.skyadb.ai.AiConfig
import kotlinx.serialization.Serializable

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
    val config: AiConfig = AiConfig(),
    val models: List<String> = emptyList(),
    val isLoadingModels: Boolean = false,
    val busy: Boolean = false,
    val isTestingMcp: Boolean = false,
    val mcpTestMessage: String? = null,
    val mcpTestServerId: String? = null,
    val mcpTools: List<String> = emptyList(),
    val streamingMessageId: String? = null,
    val streamingText: String? = null,
    val activeTool: String? = null,
)

/** A tool call that waits for the user: what it will do, and the tool's name. */
data class ToolApproval(
    val description: String,
    val toolName: String,
)

/**
 * A chat kept in the history: its title (its first request), its messages and when it last
 * changed (the history lists the last changed first). ChatHistoryStore keeps it as JSON.
 */
@Serializable
data class ChatSession(
    val id: String,
    val title: String,
    val messages: List<ChatMessage>,
    val updatedAt: Long = System.currentTimeMillis(),
)

/** A file that a tool downloaded into the downloads folder: its path and its name. */
data class DownloadedFile(
    val path: String,
    val name: String,
)
