/*
 * The pieces that DefaultValueFactory's cases build with: kotlin.random's default source, the
 * HTTP client's setup lambdas (ktor), the serializers of its lazy child-serializer cases, and the
 * path data of its icon case. Each hands on to the library where one does the work.
 */
package unnamed

import com.zenvovia.skyadb.ai.McpServerConfig
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import okhttp3.OkHttpClient
import kotlin.random.Random
import kotlin.random.asJavaRandom

/** kotlin.random's default source. */
class RandomSource {
    fun javaRandom(): java.util.Random = Random.Default.asJavaRandom()

    companion object {
        @JvmField
        val COMPANION = RandomCompanion()

        @JvmField
        val DEFAULT = RandomSource()
    }
}

class RandomCompanion

/**
 * Case 6 sets the HTTP client up: long model answers get 15 minutes a request and on the socket,
 * 1 minute to connect (ValueMapper's case 3 holds the same timeouts).
 */
class ClientSetup(private val type: Byte) : OutputListener {
    override fun invoke(config: Any?): Any {
        (config as HttpClientConfig<*>).install(HttpTimeout) {
            requestTimeoutMillis = 900_000L
            connectTimeoutMillis = 60_000L
            socketTimeoutMillis = 900_000L
        }
        return Unit
    }
}

/** Case 12 is OkHttp's engine setup as ktor sets it: no redirects, retry on failure. */
class EngineSetup(private val type: Byte) : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.followRedirects(false)
        builder.followSslRedirects(false)
        builder.retryOnConnectionFailure(true)
    }
}

/** Case 10 closes the engine once the client's job completes. */
class IndexedAction(private val engine: HttpClientEngine, private val type: Byte) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = engine.close()
}

/** A map serializer of a key and a value serializer (kind 1, the only kind the files ask for). */
@Suppress("UNCHECKED_CAST")
class PairSerializer(key: KSerializer<*>, value: KSerializer<*>, kind: Byte) :
    KSerializer<Map<Any?, Any?>> by MapSerializer(key as KSerializer<Any?>, value as KSerializer<Any?>)

/*
 * The element serializers of DefaultValueFactory's list and map cases, the lazy child serializers
 * of the AI tab's saved classes: the config's MCP servers (AiConfig.mcpServers), a message's
 * attachments (ChatMessage.attachments), a chat's messages (ChatSession.messages, also by key in
 * case 16) and the history's chats. The files name no class for them, so each name is paired with
 * one of the lists that those classes hold. SerializableItem's serializer comes from a companion,
 * as a sealed class's does: the model's conversation (ConversationMessage).
 */
object ItemTypeSerializer : KSerializer<Attachment> by Attachment.serializer()

object RecordTypeSerializer : KSerializer<ChatSession> by ChatSession.serializer()

object ValueTypeSerializer : KSerializer<ChatMessage> by ChatMessage.serializer()

object EntryTypeSerializer : KSerializer<McpServerConfig> by McpServerConfig.serializer()

class SerializableItem {
    companion object {
        fun serializer(): KSerializer<ConversationMessage> = ConversationMessage.serializer()
    }
}

/** The path data of DefaultValueFactory's icon case, by key; the files name none. */
object IconPathData {
    @JvmField
    val PATHS: Map<Any, String> = emptyMap()
}
