package unnamed

import com.zenvovia.skyadb.ai.AiConfig

/**
 * The AI tab's state (vc in SkyAdbUtils; AiUiState / ConfigUiState elsewhere): the saved config,
 * the provider's model list and its loading flag, busy while the config is being saved, and the
 * MCP server test (running, its message, the server it belongs to and the tools it found).
 */
data class ChatUiState(
    val config: AiConfig = AiConfig(),
    val models: List<String> = emptyList(),
    val isLoadingModels: Boolean = false,
    val busy: Boolean = false,
    val isTestingMcp: Boolean = false,
    val mcpTestMessage: String? = null,
    val mcpTestServerId: String? = null,
    val mcpTools: List<String> = emptyList(),
    val error: String? = null,
)
