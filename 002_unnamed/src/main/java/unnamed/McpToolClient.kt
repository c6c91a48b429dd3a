/*
 * The MCP servers that a chat turn uses (ChatSendJob's tool scope; AdbTaskContinuation's test
 * client): connects to each server through the MCP SDK's Streamable HTTP client with the server's
 * headers, keeps the tools that it lists (a name that an earlier server took stays with that
 * server), offers them to the model as Koog tool descriptors made from their input schemas, calls
 * them, and closes every connection at the end.
 */
package unnamed

import ai.koog.agents.core.tools.ToolDescriptor
import ai.koog.agents.core.tools.ToolParameterDescriptor
import ai.koog.agents.core.tools.ToolParameterType
import com.zenvovia.skyadb.ai.McpServerConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.request.header
import io.modelcontextprotocol.kotlin.sdk.client.Client
import io.modelcontextprotocol.kotlin.sdk.client.mcpStreamableHttp
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequestParams
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

class McpToolClient {
    private val http = HttpClient(OkHttp) { install(SSE) }
    private val clients = ArrayList<Client>()
    private val tools = LinkedHashMap<String, Pair<Client, Tool>>()

    /** Connects to the server and takes its tools; a failure leaves the client without it. */
    suspend fun connect(server: McpServerConfig) {
        val client = http.mcpStreamableHttp(server.url.trim()) {
            server.headers.forEach { (name, value) -> header(name, value) }
        }
        clients.add(client)
        for (tool in client.listTools().tools) tools.putIfAbsent(tool.name, client to tool)
    }

    fun listTools(): List<Tool> = tools.values.map { it.second }

    fun toolNames(): List<String> = tools.keys.toList()

    operator fun contains(name: String): Boolean = name in tools

    /** The tools as the model is offered them: name, description and parameters. */
    fun descriptors(): List<ToolDescriptor> = listTools().map { tool ->
        val properties = tool.inputSchema.properties ?: JsonObject(emptyMap())
        val required = tool.inputSchema.required.orEmpty()
        val parameters = properties.map { (name, schema) -> parameterOf(name, schema) }
        ToolDescriptor(
            tool.name,
            tool.description ?: tool.title ?: tool.name,
            parameters.filter { it.name in required },
            parameters.filter { it.name !in required },
        )
    }

    /**
     * Calls the tool with the model's arguments: the text of its content, or the error it
     * reports (isError) thrown.
     */
    suspend fun callTool(name: String, arguments: JsonObject): String {
        val (client, _) = tools[name] ?: error("Unknown tool")
        val result = client.callTool(CallToolRequest(CallToolRequestParams(name = name, arguments = arguments)))
        val text = result.content.joinToString("\n") { (it as? TextContent)?.text ?: it.toString() }
        if (result.isError == true) error(text.ifEmpty { "MCP tool failed" })
        return text
    }

    /** Closes every connection, whatever each gives. */
    suspend fun close() {
        for (client in clients) {
            try {
                client.close()
            } catch (e: Exception) {
                // The server may already be gone
            }
        }
        clients.clear()
        tools.clear()
        http.close()
    }

    private fun parameterOf(name: String, schema: JsonElement): ToolParameterDescriptor {
        val description = (schema as? JsonObject)?.get("description")?.let { (it as? JsonPrimitive)?.contentOrNull }
        return ToolParameterDescriptor(name, description ?: name, typeOf(schema))
    }

    /** A JSON schema's type as Koog's: enum, the scalar types, array and object; anything else a string. */
    private fun typeOf(schema: JsonElement): ToolParameterType {
        val obj = schema as? JsonObject ?: return ToolParameterType.String
        val enum = obj["enum"] as? JsonArray
        if (enum != null) return ToolParameterType.Enum(enum.map { it.jsonPrimitive.content }.toTypedArray())
        val type = when (val value = obj["type"]) {
            is JsonPrimitive -> value.contentOrNull
            is JsonArray -> value.map { it.jsonPrimitive.content }.firstOrNull { it != "null" }
            else -> null
        }
        return when (type) {
            "integer" -> ToolParameterType.Integer
            "number" -> ToolParameterType.Float
            "boolean" -> ToolParameterType.Boolean
            "array" -> ToolParameterType.List(obj["items"]?.let { typeOf(it) } ?: ToolParameterType.String)
            "object" -> {
                val properties = (obj["properties"] as? JsonObject).orEmpty().map { (key, value) -> parameterOf(key, value) }
                val required = (obj["required"] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
                ToolParameterType.Object(properties, required, null, null)
            }
            else -> ToolParameterType.String
        }
    }
}
