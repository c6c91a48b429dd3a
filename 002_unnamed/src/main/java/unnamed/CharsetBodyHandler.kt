/*
 * Forwards each emitted reader to the delegate as either a ChannelBody that streams body through
 * the reader, or null when the charset isn't UTF-8 or the body type isn't Flow.
 */
package unnamed

import java.nio.charset.Charset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CharsetBodyHandler(
  private val delegate: FlowCollector<Any?>,
  private val converter: BodyConverter,
  private val charset: Charset,
  private val bodyType: BodyType,
  private val body: Any?
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val reader = value as AdbTextReader
    // Only UTF-8 bodies of a Flow type are written element by element.
    val content = if (charset == Charsets.UTF_8 && bodyType.type == Flow::class) {
      val elementType = elementTypeOf(bodyType)
      // The serializer is looked up for the Flow's element type, not for the Flow itself.
      val serializer = serializerFor(reader.format.module, elementType)
      ChannelBody(
        { reader.writeFlow(body, serializer, charset) },
        converter.withCharset(charset)
      )
    } else {
      null
    }
    delegate.emit(content)
  }
}
