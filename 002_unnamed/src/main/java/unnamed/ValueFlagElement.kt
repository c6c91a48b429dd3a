/*
 * Carries segmentKey and flagValue into a yn2 node. f builds a new node and g rewrites an existing
 * one with the same two fields, and equality uses only those fields.
 */
package unnamed

/**
 * Modifier element that passes a value and a flag to a [yn2] node.
 */
class ValueFlagElement(
    val segmentKey: co2,
    val flagValue: Boolean,
) : at1() {

    override fun equals(other: Any?): Boolean {
        val second = other as? ValueFlagElement ?: return false
        return this.segmentKey == second.segmentKey && this.flagValue == second.flagValue
    }

    override fun f(): vs1 {
        val cacheNode = yn2()
        cacheNode.d0 = segmentKey
        cacheNode.e0 = flagValue
        return cacheNode
    }

    override fun g(node: vs1) {
        val cacheNode = node as yn2
        cacheNode.d0 = segmentKey
        cacheNode.e0 = flagValue
    }

    override fun hashCode(): Int {
        // Both terms come from the fields that equals compares, so equal elements hash alike.
        val result = t02.a(segmentKey.hashCode() * 31, 31, false)
        return flagValue.hashCode() + result
    }
}
