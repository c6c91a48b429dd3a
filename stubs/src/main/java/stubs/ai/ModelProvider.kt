/*
 * Stand-in for the AI tab's model provider: an OpenAI-style API (chat completions and the model
 * list, as the app's Koog OpenAI client and its config screen call them) on 127.0.0.1.
 *   ModelProvider [PORT]
 * prints one line "port N" on stdout, then serves until stdin reaches its end (PORT 0 or none:
 * a free one).
 *
 * GET  .../models            {"object":"list","data":[{"id":…,"object":"model","created":…,"owned_by":…}]}
 * POST .../chat/completions  a chat.completion, or with "stream": true server-sent events
 *                            (chat.completion.chunk objects, then "data: [DONE]")
 * Any path that ends so is served (/models, /v1/models, /chat/completions, /v1/chat/completions).
 * A request without "Authorization: Bearer KEY" (any non-empty key) gets 401.
 *
 * The answer comes from the request alone:
 * - the last message is a tool result (role "tool"): the reply is that result's text;
 * - else the last user message names one of the offered tools (a function name of the request's
 *   "tools", found in the text, not inside a longer word; the longest name wins): a call to it. Each
 *   parameter of the tool's JSON schema ("parameters.properties") takes the value written as
 *   "NAME: value" or "NAME=value" in the message (to the end of the line or a ';'); a parameter
 *   not written so, if it is the schema's first one and no other was written, takes the rest of
 *   the message after the tool's name. Integer, number and boolean parameters are sent as JSON
 *   numbers and booleans when the text reads as one; parameters with no value are left out;
 * - else the reply is the user's text, said back.
 * Streamed text comes in a few pieces, a little apart, so that the app sees it stream.
 */
package stubs.ai

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class ModelProvider private constructor(private val server: HttpServer) {
    private val ids = AtomicInteger()

    val port: Int get() = server.address.port

    fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path.trimEnd('/')
            val auth = exchange.requestHeaders.getFirst("Authorization").orEmpty()
            when {
                !auth.startsWith("Bearer ") || auth.removePrefix("Bearer ").isBlank() ->
                    error(exchange, 401, "invalid_api_key", "No API key: send Authorization: Bearer KEY")
                path.endsWith("/models") && exchange.requestMethod == "GET" -> json(exchange, 200, models())
                path.endsWith("/chat/completions") && exchange.requestMethod == "POST" -> chat(exchange)
                path.endsWith("/models") || path.endsWith("/chat/completions") ->
                    error(exchange, 405, "method_not_allowed", exchange.requestMethod + " " + path)
                else -> error(exchange, 404, "not_found", "No route " + path)
            }
        } catch (e: Exception) {
            runCatching { error(exchange, 400, "invalid_request", e.toString()) }
        } finally {
            exchange.close()
        }
    }

    private fun models() = buildJsonObject {
        put("object", "list")
        putJsonArray("data") {
            for (id in MODELS) add(buildJsonObject {
                put("id", id)
                put("object", "model")
                put("created", 1_700_000_000L)
                put("owned_by", "stand-in")
            })
        }
    }

    private fun chat(exchange: HttpExchange) {
        val request = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val model = request["model"]?.jsonPrimitive?.contentOrNull ?: MODELS[0]
        val messages = request["messages"]?.jsonArray.orEmpty().map { it.jsonObject }
        val last = messages.lastOrNull()
        val userText = messages.lastOrNull { it.str("role") == "user" }?.let { text(it["content"]) }.orEmpty()
        val call = if (last?.str("role") == "tool") null else toolCall(userText, request["tools"])
        val reply = if (last?.str("role") == "tool") text(last["content"]) else userText
        val id = "chatcmpl-stand-in-" + ids.incrementAndGet()
        val callId = "call_stand_in_" + ids.get()
        val created = System.currentTimeMillis() / 1000
        val promptTokens = messages.sumOf { words(text(it["content"])) }
        val completionTokens = if (call != null) words(call.second.toString()) else words(reply)
        val usage = buildJsonObject {
            put("prompt_tokens", promptTokens)
            put("completion_tokens", completionTokens)
            put("total_tokens", promptTokens + completionTokens)
        }
        fun frame(kind: String, choices: JsonArray, withUsage: Boolean = false) = buildJsonObject {
            put("id", id)
            put("object", kind)
            put("created", created)
            put("model", model)
            put("system_fingerprint", "stand-in")
            put("choices", choices)
            if (withUsage) put("usage", usage)
        }
        if (request["stream"]?.jsonPrimitive?.booleanOrNull != true) {
            val message = buildJsonObject {
                put("role", "assistant")
                if (call == null) put("content", reply) else {
                    put("content", JsonNull)
                    putJsonArray("tool_calls") {
                        add(buildJsonObject {
                            put("id", callId)
                            put("type", "function")
                            putJsonObject("function") {
                                put("name", call.first)
                                put("arguments", call.second.toString())
                            }
                        })
                    }
                }
            }
            json(exchange, 200, frame("chat.completion", JsonArray(listOf(buildJsonObject {
                put("index", 0)
                put("message", message)
                put("logprobs", JsonNull)
                put("finish_reason", if (call == null) "stop" else "tool_calls")
            })), withUsage = true))
            return
        }
        exchange.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
        exchange.responseHeaders.set("Cache-Control", "no-cache")
        exchange.sendResponseHeaders(200, 0)
        val out = exchange.responseBody
        fun delta(delta: JsonObject, finish: String? = null) = frame("chat.completion.chunk", JsonArray(listOf(
            buildJsonObject {
                put("index", 0)
                put("delta", delta)
                put("logprobs", JsonNull)
                put("finish_reason", finish)
            })))
        // As OpenAI's stream does: the role first, with an empty text, or no text before a tool call
        send(out, delta(buildJsonObject { put("role", "assistant"); put("content", if (call == null) "" else null) }))
        if (call == null) {
            for (piece in pieces(reply)) {
                send(out, delta(buildJsonObject { put("content", piece) }))
            }
        } else {
            send(out, delta(buildJsonObject {
                putJsonArray("tool_calls") {
                    add(buildJsonObject {
                        put("index", 0)
                        put("id", callId)
                        put("type", "function")
                        putJsonObject("function") { put("name", call.first); put("arguments", "") }
                    })
                }
            }))
            for (piece in pieces(call.second.toString())) {
                send(out, delta(buildJsonObject {
                    putJsonArray("tool_calls") {
                        add(buildJsonObject {
                            put("index", 0)
                            putJsonObject("function") { put("arguments", piece) }
                        })
                    }
                }))
            }
        }
        send(out, delta(JsonObject(emptyMap()), if (call == null) "stop" else "tool_calls"))
        val options = request["stream_options"] as? JsonObject
        if (options?.get("include_usage")?.jsonPrimitive?.booleanOrNull == true) {
            send(out, frame("chat.completion.chunk", JsonArray(emptyList()), withUsage = true))
        }
        out.write("data: [DONE]\n\n".toByteArray())
        out.flush()
    }

    /** The tool the text names (longest name first) and the arguments read from the text. */
    private fun toolCall(text: String, tools: JsonElement?): Pair<String, JsonObject>? {
        val functions = (tools as? JsonArray).orEmpty().mapNotNull { it.jsonObject["function"] as? JsonObject }
        val function = functions.filter { f -> f.str("name").let { it != null && named(text, it) != null } }
            .maxByOrNull { it.str("name")!!.length } ?: return null
        val name = function.str("name")!!
        val properties = (function["parameters"] as? JsonObject)?.get("properties") as? JsonObject ?: JsonObject(emptyMap())
        val written = LinkedHashMap<String, String>()
        for (parameter in properties.keys) {
            val match = Regex("(?<![\\w-])" + Regex.escape(parameter) + "\\s*[:=]\\s*([^;\\n]*)").find(text)
            val value = match?.groupValues?.get(1)?.trim()
            if (!value.isNullOrEmpty()) written[parameter] = value
        }
        val first = properties.keys.firstOrNull()
        if (first != null && written.isEmpty()) {
            val rest = text.substring(named(text, name)!!.range.last + 1).trim().trimStart(':', '=', ',').trim()
            if (rest.isNotEmpty()) written[first] = rest
        }
        val arguments = buildJsonObject {
            for ((parameter, value) in written) {
                val type = (properties[parameter] as? JsonObject)?.str("type")
                put(parameter, when (type) {
                    "integer" -> value.toLongOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
                    "number" -> value.toDoubleOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
                    "boolean" -> value.toBooleanStrictOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(value)
                    else -> JsonPrimitive(value)
                })
            }
        }
        return name to arguments
    }

    private fun send(out: OutputStream, chunk: JsonObject) {
        out.write(("data: $chunk\n\n").toByteArray())
        out.flush()
        Thread.sleep(PIECE_DELAY_MS)
    }

    private fun json(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun error(exchange: HttpExchange, status: Int, code: String, message: String) =
        json(exchange, status, buildJsonObject {
            putJsonObject("error") {
                put("message", message)
                put("type", if (status == 401) "authentication_error" else "invalid_request_error")
                put("code", code)
            }
        })

    companion object {
        /** The provider's catalogue. */
        val MODELS = listOf("stand-in-chat", "stand-in-mini", "stand-in-tools")
        const val PIECE_DELAY_MS = 60L

        fun start(port: Int): ModelProvider {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            server.executor = Executors.newCachedThreadPool { r -> Thread(r, "model-stand-in").apply { isDaemon = true } }
            val provider = ModelProvider(server)
            server.createContext("/") { provider.handle(it) }
            server.start()
            return provider
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val provider = start(args.firstOrNull()?.toInt() ?: 0)
            println("port " + provider.port)
            System.out.flush()
            while (System.`in`.read() >= 0) {
                // serve until stdin ends
            }
            provider.close()
        }

        /** Where the text names the tool: its name, not inside a longer word of letters, digits and _. */
        private fun named(text: String, name: String) =
            Regex("(?<![A-Za-z0-9_])" + Regex.escape(name) + "(?![A-Za-z0-9_])").find(text)

        private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

        /** A message's text: a string, or the "text" of each part of an array of parts. */
        private fun text(content: JsonElement?): String = when (content) {
            is JsonPrimitive -> content.contentOrNull.orEmpty()
            is JsonArray -> content.mapNotNull { (it as? JsonObject)?.str("text") }.joinToString("\n")
            else -> ""
        }

        private fun words(text: String) = text.split(Regex("\\s+")).count { it.isNotEmpty() }

        /** The text in up to four pieces, cut between code points. */
        private fun pieces(text: String): List<String> {
            val points = text.codePoints().toArray()
            if (points.isEmpty()) return emptyList()
            val size = (points.size + 3) / 4
            return points.toList().chunked(size).map { chunk -> String(chunk.toIntArray(), 0, chunk.size) }
        }
    }
}
