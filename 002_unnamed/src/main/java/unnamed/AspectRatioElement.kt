/*
 * Holds a positive aspect ratio for a node: f builds a new AspectRatioNode with it, g writes it
 * onto an existing one, and equality and hashing depend only on the ratio.
 */
package unnamed

private class AspectRatioElement(val aspectRatio: Float) : gx3() {
    init {
        require(aspectRatio > 0) {
            "aspectRatio $aspectRatio must be > 0"
        }
    }

    override fun f(): ax3 {
        return AspectRatioNode().also { it.aspectRatio = aspectRatio }
    }

    override fun g(node: ax3) {
        (node as AspectRatioNode).aspectRatio = aspectRatio
    }

    override fun hashCode(): Int {
        var result = aspectRatio.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other as? AspectRatioElement)?.aspectRatio == aspectRatio
    }
}
