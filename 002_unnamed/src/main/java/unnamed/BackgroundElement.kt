package unnamed

/**
 * Background modifier element with a color, a shape and a fixed alpha of 1.
 */
internal class BackgroundElement(
    val color: Long,
    val shape: qu2
) : at1<hr>() {
    /**
     * Fixed at 1 but still part of equals and hashCode.
     */
    val alpha: Float = 1.0f

    override fun f(): hr = hr().also {
        it.d0 = color
        it.e0 = shape
        // Packed unspecified size (two NaN floats)
        it.f0 = 9205357640488583168L
    }

    override fun g(node: hr) {
        node.also {
            it.d0 = color
            if (it.e0 != shape) {
                it.e0 = shape
                // Called only when the shape actually changes.
                x92.m(it)
            }
            // Runs on every update, since the color may have changed.
            xv.R(it)
        }
    }

    override fun equals(other: Any?): Boolean {
        val other = other as? BackgroundElement ?: return false
        return color == other.color &&
            alpha == other.alpha &&
            shape == other.shape
    }

    override fun hashCode(): Int {
        // Equals (color·31 + alpha)·31 + shape, where 961 = 31·31, using the same fields as
        // equals.
        var result = color.hashCode() * 961
        result = (result + alpha.hashCode()) * 31
        return shape.hashCode() + result
    }
}
