/*
 * Names that R8 gave to Compose graphics pieces in the compiled files: colour helpers, the colour
 * space that the status-bar luminance is measured in, the vector-icon builder and its path nodes,
 * and the icons of the bottom tabs. Each hands on to the library.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.colorspace.ColorModel
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material3.FilledTonalButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Colours as packed longs: b is black; e gives the colour space, g, f and d red, green and blue. */
object qh0 {
    @JvmField
    val b: Long = Color.Black.value.toLong()

    private fun color(value: Long) = Color(value.toULong())

    @JvmStatic
    fun e(value: Long): uh0 = color(value).colorSpace.let { if (it is Rgb) bm5(it) else uh0(it) }

    @JvmStatic
    fun g(value: Long): Float = color(value).red

    @JvmStatic
    fun f(value: Long): Float = color(value).green

    @JvmStatic
    fun d(value: Long): Float = color(value).blue

    /** The colour at the given alpha (Color.copy(alpha)). */
    @JvmStatic
    fun b(alpha: Float, value: Long): Long = color(value).copy(alpha = alpha).value.toLong()
}

/** A colour space; b is its colour model, packed as ColorModel packs it. */
open class uh0(@JvmField val space: ColorSpace) {
    @JvmField
    val b: Long = when (space.model) {
        ColorModel.Rgb -> 3L shl 32
        ColorModel.Xyz -> (3L shl 32) or 1L
        ColorModel.Lab -> (3L shl 32) or 2L
        else -> (4L shl 32) or 3L
    }
}

/** An RGB colour space; p is its electro-optical transfer function. */
class bm5(space: Rgb) : uh0(space) {
    @JvmField
    val p = xl5(space)
}

/** The transfer function of an RGB space: b(x) is its EOTF applied to x. */
class xl5(private val space: Rgb) {
    fun b(value: Double): Double = space.eotf(value)
}

/** ColorModel equality and names on the packed values. */
object lz {
    @JvmStatic
    fun t(first: Long, second: Long): Boolean = first == second

    @JvmStatic
    fun M(model: Long): String = when (model) {
        3L shl 32 -> "Rgb"
        (3L shl 32) or 1L -> "Xyz"
        (3L shl 32) or 2L -> "Lab"
        (4L shl 32) or 3L -> "Cmyk"
        else -> "Unknown"
    }

    /** BackHandler: onBack takes back presses while enabled (a). */
    @JvmStatic
    fun a(enabled: Boolean, onBack: () -> Unit, composer: Composer, changed: Int) =
        composer.compose { k53.a(LocalOnBackPressedDispatcherOwner.current, enabled, null, onBack) }

    /** The filled tonal button with a row content (e); bit 2 of the defaults mask leaves it enabled. */
    @JvmStatic
    fun e(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, unused: Boolean, content: Any, composer: Composer, changed: Int, defaults: Int) =
        composer.compose {
            FilledTonalButton(onClick, modifier ?: Modifier, if (defaults and 4 != 0) true else enabled, content = content.composable())
        }

    /** IconButton (g); bit 2 of the defaults mask leaves it enabled. */
    @JvmStatic
    fun g(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, unused: Boolean, color: Long, unused1: Float, unused2: Float,
        unused3: Float, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        IconButton(onClick, modifier ?: Modifier, if (defaults and 4 != 0) true else enabled, content = content.composable())
    }
}

/** A solid fill of the given packed colour. */
class y46(@JvmField val color: Long)

/** Path nodes of a vector icon, turned into the library's PathNode. */
abstract class zx4 {
    abstract fun node(): PathNode
}

class lx4(private val x: Float, private val y: Float) : zx4() {
    override fun node() = PathNode.MoveTo(x, y)
}

class kx4(private val x: Float, private val y: Float) : zx4() {
    override fun node() = PathNode.LineTo(x, y)
}

class mx4(private val x1: Float, private val y1: Float, private val x2: Float, private val y2: Float) : zx4() {
    override fun node() = PathNode.QuadTo(x1, y1, x2, y2)
}

class hx4 private constructor() : zx4() {
    override fun node() = PathNode.Close

    companion object {
        @JvmField
        val c = hx4()
    }
}

/** The default path fill type (non-zero). */
object oz6 {
    @JvmField
    val a = 0
}

/** The empty clip path of a vector group. */
object rj1 {
    @JvmField
    val T: List<zx4> = emptyList()
}

/**
 * ImageVector.Builder with the compiled files' default mask: bit 5 leaves the tint colour and bit 7
 * the auto-mirror flag at their defaults; the tint blends as SrcIn.
 */
class me2(
    name: String,
    width: Float,
    height: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
) {
    private val builder = ImageVector.Builder(
        name, width.dp, height.dp, viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        BlendMode.SrcIn,
        mask and 128 == 0 && autoMirror,
    )

    fun a(
        name: String, rotate: Float, pivotX: Float, pivotY: Float, scaleX: Float, scaleY: Float,
        translationX: Float, translationY: Float, clipPathData: List<zx4>,
    ) {
        builder.addGroup(
            name, rotate, pivotX, pivotY, scaleX, scaleY, translationX, translationY,
            clipPathData.map { it.node() },
        )
    }

    fun c(): ImageVector = builder.build()

    fun d() {
        builder.clearGroup()
    }

    companion object {
        /** addPath with a fill (and a stroke where one is given) on the builder; the nodes are zx4 or PathNode. */
        @JvmStatic
        fun b(
            builder: me2, pathData: List<*>, fillType: Int, fill: y46?, stroke: y46?,
            strokeWidth: Float, strokeCap: Int, strokeJoin: Int, mask: Int,
        ) {
            builder.builder.addPath(
                pathData.map { if (it is zx4) it.node() else it as PathNode },
                if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
                fill = fill?.let { SolidColor(Color(it.color.toULong())) },
                stroke = stroke?.let { SolidColor(Color(it.color.toULong())) },
                strokeLineWidth = if (stroke == null) 0f else strokeWidth,
            )
        }
    }
}

/** Icons of the bottom tabs, built once. */
object aq {
    @JvmField
    val b: ImageVector = Icons.Filled.Phone
}

object jy {
    @JvmStatic
    fun I(): ImageVector = Icons.Filled.Info

    /** A pair of sizes in dp (horizontal, vertical), packed as two floats. */
    @JvmStatic
    fun e(horizontal: Float, vertical: Float): Long =
        (horizontal.toRawBits().toLong() shl 32) or (vertical.toRawBits().toLong() and 0xFFFFFFFFL)
}

object d93 {
    @JvmStatic
    fun I(): ImageVector = Icons.Filled.Settings
}

/** The cache of the ai tab's icon. */
object ua3 {
    @JvmField
    var a: ImageVector? = null

    /** LazyColumn with a state, content padding, reverse layout and arrangement. */
    @JvmStatic
    fun a(
        modifier: Modifier, state: LazyListState, contentPadding: PaddingValues, reverseLayout: Boolean,
        verticalArrangement: Arrangement.Vertical, unused1: Any?, unused2: Any?, unused3: Boolean, unused4: Any?,
        content: Function1<LazyListScope, Unit>, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, content = content)
    }

    /** LazyRow with content padding and arrangement. */
    @JvmStatic
    fun b(
        modifier: Modifier, state: LazyListState?, contentPadding: PaddingValues, horizontalArrangement: Arrangement.Horizontal,
        unused1: Any?, unused2: Any?, unused3: Boolean, unused4: Any?, content: Function1<LazyListScope, Unit>,
        composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        LazyRow(modifier, contentPadding = contentPadding, horizontalArrangement = horizontalArrangement, content = content)
    }
}
