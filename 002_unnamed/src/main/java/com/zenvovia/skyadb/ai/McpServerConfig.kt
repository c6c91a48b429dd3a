package com.zenvovia.skyadb.ai

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * An MCP server of the AI settings: its name, URL and extra request headers (the dialog's advanced
 * part), whether the chat uses it, and an id that stays with it through edits.
 */
@Serializable
data class McpServerConfig(
    val name: String = "",
    val url: String = "",
    val headers: Map<String, String> = emptyMap(),
    val enabled: Boolean = true,
    val id: String = UUID.randomUUID().toString(),
)
