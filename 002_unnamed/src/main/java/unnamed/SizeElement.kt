/*
 * Carries a width and a height that are copied into a zw6 node's h0 and i0 on creation and on
 * update. Equality checks both values with pb1.b, and the hash is width's hash times 31 plus
 * height's hash.
 */
package unnamed

internal class SizeElement(
    @JvmField val width: Float,
    @JvmField val height: Float,
) : gx3() {

    override fun equals(other: Any?): Boolean {
        if (other is SizeElement) {
            if (pb1.b(width, other.width) && pb1.b(height, other.height)) {
                return true
            }
        }
        return false
    }

    override fun f(): ax3 {
        val element = zw6()
        element.h0 = width
        element.i0 = height
        return element
    }

    override fun g(node: ax3) {
        val target = node as zw6
        target.h0 = width
        target.i0 = height
    }

    override fun hashCode(): Int {
        val result = width.hashCode() * 31
        return height.hashCode() + result
    }
}
