/*
 * Creates and updates an hb1 node so it always holds kb1.Min and a true flag; all instances
 * compare equal and hash alike.
 */
package unnamed

internal class IntrinsicSizeElement : at1<hb1>() {
    override fun f(): hb1 =
        hb1(0).also {
            it.e0 = kb1.Min
            it.f0 = true
        }

    override fun g(node: hb1) {
        node.also {
            it.e0 = kb1.Min
            it.f0 = true
        }
    }

    override fun equals(other: Any?): Boolean = other is IntrinsicSizeElement

    override fun hashCode(): Int =
        31 * kb1.Min.hashCode() + true.hashCode()
}
