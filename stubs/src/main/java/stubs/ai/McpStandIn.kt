/*
 * Stand-in for an MCP server that the AI tab adds: the MCP Kotlin SDK's server on ktor's CIO
 * engine at 127.0.0.1, in the Streamable HTTP transport that the app's client speaks
 * (mcpStreamableHttp), at path /mcp.
 *   McpStandIn [PORT]
 * prints one line "port N" on stdout (the server's URL is http://127.0.0.1:N/mcp), then serves
 * until stdin reaches its end.
 *
 * One tool, "add": input {"a": number, "b": number} (both required); its result is one text
 * content, the sum (an integral sum without ".0", e.g. "5"). Missing or non-numeric input gives a
 * result with isError true and a text that says which.
 */
package stubs.ai

import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import io.modelcontextprotocol.kotlin.sdk.server.mcpStreamableHttp
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class McpStandIn private constructor(private val engine: EmbeddedServer<*, *>, val port: Int) {
    val url: String get() = "http://127.0.0.1:$port$PATH"

    fun close() = engine.stop(0, 1000)

    companion object {
        const val PATH = "/mcp"

        /** The SDK's server with the one tool; one is made for each client session. */
        fun server(): Server {
            val server = Server(
                Implementation(name = "skyadb-stand-in-mcp", version = "1.0.0"),
                ServerOptions(capabilities = ServerCapabilities(tools = ServerCapabilities.Tools(listChanged = false))),
            )
            server.addTool(
                name = "add",
                description = "Adds two numbers: returns a + b",
                inputSchema = ToolSchema(
                    properties = buildJsonObject {
                        putJsonObject("a") { put("type", "number"); put("description", "the first number") }
                        putJsonObject("b") { put("type", "number"); put("description", "the second number") }
                    },
                    required = listOf("a", "b"),
                ),
            ) { request ->
                val arguments = request.arguments
                val a = arguments?.get("a")?.jsonPrimitive?.let { it.doubleOrNull ?: it.content.trim().toDoubleOrNull() }
                val b = arguments?.get("b")?.jsonPrimitive?.let { it.doubleOrNull ?: it.content.trim().toDoubleOrNull() }
                if (a == null || b == null) {
                    CallToolResult(content = listOf(TextContent("add needs numbers a and b, got " + arguments)), isError = true)
                } else {
                    val sum = a + b
                    val text = if (sum == Math.rint(sum) && Math.abs(sum) < 1e15) sum.toLong().toString() else sum.toString()
                    CallToolResult(content = listOf(TextContent(text)))
                }
            }
            return server
        }

        fun start(port: Int): McpStandIn {
            val engine = embeddedServer(CIO, host = "127.0.0.1", port = port) {
                mcpStreamableHttp(path = PATH) { server() }
            }
            engine.start(wait = false)
            val bound = runBlocking { engine.engine.resolvedConnectors().first().port }
            return McpStandIn(engine, bound)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 0)
            println("port " + standIn.port)
            System.out.flush()
            while (System.`in`.read() >= 0) {
                // serve until stdin ends
            }
            standIn.close()
        }
    }
}
