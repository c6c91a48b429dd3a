package unnamed

import android.net.Uri
import android.util.AtomicFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ai.AiConfig
import com.zenvovia.skyadb.ai.McpServerConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.modelcontextprotocol.kotlin.sdk.client.mcpStreamableHttp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import javax.crypto.KeyGenerator

/**
 * The AI tab's view model (other versions call it ud, AiAssistantViewModel, AiViewModel or
 * ChatViewModel). NavigationHost creates it once the ai tab was opened; the config screen
 * (AiConfigScreen) reads uiState and calls the config members below; the chat's members join with
 * the AI job (README).
 */
class AgentToolViewModel : ViewModel() {
    /** The AI tab's encrypted settings file (FileTaskCoroutine kind 2 writes a chat request there). */
    @JvmField
    val context = ContextHolder(
        AtomicFile(File(AppContextHolder.context().filesDir, "agent_config.enc")),
        KeyGenerator.getInstance("AES").apply { init(256) }.generateKey(),
    )

    @JvmField
    val uiState = MutableStateFlow(ChatUiState())

    private var mcpTestJob: Job? = null

    /**
     * Fetches the provider's model list (GET url/models, the OpenAI form) for the config as it is
     * edited. A failure shows ai_fetch_failed with the error text, the key masked, at most 200
     * characters.
     */
    fun loadModels(config: AiConfig) {
        uiState.update { it.copy(isLoadingModels = true, error = null) }
        viewModelScope.launch {
            try {
                val models = withContext(Dispatchers.IO) { fetchModels(config) }
                uiState.update { it.copy(models = models, isLoadingModels = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val key = config.apiKey.ifEmpty { "\u0000" }
                val message = (e.message ?: "").replace(key, "***").take(200)
                uiState.update {
                    it.copy(isLoadingModels = false, error = StringResources.getString(R.string.ai_fetch_failed, message))
                }
            }
        }
    }

    /** The model list belongs to the URL and key it was fetched with: an edit of either drops it. */
    fun clearModels() {
        uiState.update { it.copy(models = emptyList()) }
    }

    /** Drops the last test's message (the dialog's notice), keeping which server was tested. */
    fun clearMcpNotice() {
        uiState.update { it.copy(mcpTestMessage = null) }
    }

    /** Ends the MCP test of the dialog that closes: its run, message, server and tools. */
    fun clearMcpTest() {
        mcpTestJob?.cancel()
        mcpTestJob = null
        uiState.update {
            it.copy(isTestingMcp = false, mcpTestMessage = null, mcpTestServerId = null, mcpTools = emptyList())
        }
    }

    /**
     * Connects to the server, lists its tools and closes (30 seconds at most): ai_mcp_test_ok with
     * the tool count and their names, or ai_mcp_test_failed. The result names the server it belongs
     * to.
     */
    fun testMcp(server: McpServerConfig) {
        mcpTestJob?.cancel()
        uiState.update {
            it.copy(isTestingMcp = true, mcpTestMessage = null, mcpTestServerId = server.id, mcpTools = emptyList())
        }
        mcpTestJob = viewModelScope.launch {
            try {
                val tools = withContext(Dispatchers.IO) { listMcpTools(server) }
                uiState.update {
                    it.copy(
                        mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_ok, tools.size),
                        mcpTestServerId = server.id,
                        mcpTools = tools,
                    )
                }
            } catch (e: CancellationException) {
                // Only the timeout is a failed test; a cancelled one (the dialog closed) says nothing.
                if (e !is TimeoutCancellationException) throw e
                uiState.update {
                    it.copy(mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_failed), mcpTestServerId = server.id)
                }
            } catch (e: Exception) {
                uiState.update {
                    it.copy(mcpTestMessage = StringResources.getString(R.string.ai_mcp_test_failed), mcpTestServerId = server.id)
                }
            } finally {
                uiState.update { it.copy(isTestingMcp = false) }
            }
        }
    }

    /**
     * Saves the config (the provider URL without outer blanks and trailing slashes) to the settings
     * file on the IO dispatcher, busy meanwhile. Once saved it is the state's config, the grant of a
     * directory that it replaced is released, and onSaved runs; a failure shows
     * ai_config_save_failed.
     */
    fun saveConfig(config: AiConfig, onSaved: () -> Unit) {
        val saved = config.copy(url = config.url.trim().trimEnd('/'))
        val previousUri = uiState.value.config.localRootUri
        uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    context.writeEncrypted(context.payload as AtomicFile, Json.encodeToString(AiConfig.serializer(), saved))
                }
            }
            if (result.isSuccess) {
                if (previousUri.isNotBlank() && previousUri != saved.localRootUri) {
                    try {
                        AppContextHolder.context().contentResolver.releasePersistableUriPermission(Uri.parse(previousUri), 3)
                    } catch (e: Throwable) {
                        // The grant may already be gone
                    }
                }
                uiState.update { it.copy(config = saved, busy = false) }
                onSaved()
            } else {
                uiState.update {
                    it.copy(busy = false, error = StringResources.getString(R.string.ai_config_save_failed))
                }
            }
        }
    }

    private suspend fun fetchModels(config: AiConfig): List<String> = HttpClient(OkHttp).use { client ->
        val response = client.get(config.url.trim().trimEnd('/') + "/models") {
            if (config.apiKey.isNotEmpty()) header("Authorization", "Bearer " + config.apiKey)
        }
        val body = response.bodyAsText()
        if (!response.status.isSuccess()) throw IllegalStateException("HTTP " + response.status.value + " " + body.take(200))
        Json.parseToJsonElement(body).jsonObject.getValue("data").jsonArray.map {
            it.jsonObject.getValue("id").jsonPrimitive.content
        }
    }

    private suspend fun listMcpTools(server: McpServerConfig): List<String> = HttpClient(OkHttp) { install(SSE) }.use { http ->
        withTimeout(30_000L) {
            val client = http.mcpStreamableHttp(server.url.trim()) {
                server.headers.forEach { (name, value) -> header(name, value) }
            }
            try {
                client.listTools().tools.map { it.name }
            } finally {
                client.close()
            }
        }
    }
}
