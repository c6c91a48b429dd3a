package com.zenvovia.skyadb.ai

import kotlinx.serialization.Serializable

/**
 * The AI tab's settings (route ai-settings): the model provider's URL, key and model, two
 * switches, the local directory that the agent may use (a persisted tree URI, "" for none) and the
 * MCP servers. The agent view model saves it as JSON.
 */
@Serializable
data class AiConfig(
    val url: String = "",
    val apiKey: String = "",
    val model: String = "",
    /** Whether the model may call the app's tools at all. */
    val toolsEnabled: Boolean = true,
    /** Whether tool calls run without asking the user first. */
    val autoApprove: Boolean = false,
    val localRootUri: String = "",
    val mcpServers: List<McpServerConfig> = emptyList(),
)
