/*
 * Modifier element whose node is an m92 with icon ql3.h0. On update the node gets ql3.h0, and O0
 * runs only when the icon changed and f0 is set.
 */
package unnamed

class PointerHoverIconModifierElement : at1() {
    override fun f(): vs1 = m92(ql3.h0, null)

    override fun g(node: vs1) {
        node as m92
        val icon = ql3.h0
        if (node.e0 != icon) {
            node.e0 = icon
            if (node.f0) {
                node.O0()
            }
        }
    }

    /**
     * Any two instances compare equal and share one constant hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PointerHoverIconModifierElement) {
            val icon = ql3.h0
            if (icon == icon) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return false.hashCode() + 1008 * 31
    }

    override fun toString(): String {
        return "PointerHoverIconModifierElement(icon=${ql3.h0}, overrideDescendants=false)"
    }

}
