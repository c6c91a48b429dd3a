/*
 * The app's key hashing (ReceiverInvoker's cases 15 to 17): a text's MD5 as hex (okio's), and a
 * key of four values that hashes the first three and joins them with the fourth.
 */
package unnamed

import okio.ByteString.Companion.encodeUtf8

object md5 {
    /** The MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun hashText(text: String): String = text.encodeUtf8().md5().hex()

    /** The MD5 of the value's text (String.valueOf: "null" for null). */
    @JvmStatic
    fun hashValue(value: Any?): String = hashText(value.toString())
}

/** A key of four values: a, b and c are hashed, d is joined as it is. */
class z6(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?)
