/*
 * Creates a node from the fixed icon qr0.N and touchBoundsExpansion. On update it writes both into
 * the existing node, calling O0 only when the icon differs and f0 is set. Equality, hashing and
 * toString vary only with touchBoundsExpansion, while the icon and overrideDescendants stay fixed.
 */
package unnamed

class StylusHoverIconModifierElement(
    val touchBoundsExpansion: lj0?,
) : at1<l13>() {
    override fun f(): l13 = l13(qr0.N, touchBoundsExpansion)

    /**
     * The icon is written, and O0 called, only when the node's stored icon differs. The expansion
     * is always overwritten.
     */
    override fun g(vs: l13) {
        val icon = qr0.N
        if (vs.e0 != icon) {
            vs.e0 = icon
            if (vs.f0) {
                vs.O0()
            }
        }
        vs.d0 = touchBoundsExpansion
    }

    override fun hashCode(): Int {
        // The icon's share is fixed, so only touchBoundsExpansion changes the hash, which matches
        // what equals compares.
        val result = Hashing.combine(1022 * 31, 31, false)
        return result + (touchBoundsExpansion?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StylusHoverIconModifierElement) return false
        val icon = qr0.N
        return icon == icon && touchBoundsExpansion == other.touchBoundsExpansion
    }

    override fun toString(): String {
        return "StylusHoverIconModifierElement(icon=${qr0.N}, overrideDescendants=false, touchBoundsExpansion=$touchBoundsExpansion)"
    }
}
