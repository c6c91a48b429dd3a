@file:JvmName("jo2")

package unnamed

@JvmField
val a = im2(22)

@JvmField
val b = go2()

@JvmField
val c = bi0(1)

@JvmField
val d = ho2()

// Runs the scroll at default priority, then converts the accumulated value into the result.
suspend fun a(yo: yo2, l: Long): e12 {
    val xf = xf2()
    yo.f(mv1.Default, s0(yo, l, xf, null, 2))
    val h1 = yo.h(xf.P)
    return e12(h1)
}

/**
 * Passes every argument straight to fo2 in the same order, adding no defaults or checks.
 */
fun b(
    source: m63,
    orientation: d42,
    z: Boolean,
    z1: Boolean,
    onEvent: ju1,
): ws1 {
    return fo2(source, orientation, z, z1, onEvent)
}
