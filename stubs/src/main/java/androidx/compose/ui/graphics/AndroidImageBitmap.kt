/*
 * Stand-in for androidx.compose.ui.graphics.asImageBitmap (Android-only): copies the pixels of a
 * Robolectric android.graphics.Bitmap into an image that the desktop Compose scene draws.
 */
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

fun Bitmap.asImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    // An ARGB int written little-endian is the bytes B, G, R, A.
    val bytes = ByteBuffer.allocate(pixels.size * 4).order(ByteOrder.LITTLE_ENDIAN)
    pixels.forEach { bytes.putInt(it) }
    val info = ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
    return Image.makeRaster(info, bytes.array(), width * 4).toComposeImageBitmap()
}
