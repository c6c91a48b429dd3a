/*
 * Builds zv1 nodes that hold key and rewrites key on an existing node. Equality compares key by
 * identity and the hash comes from key, so identical keys always hash alike.
 */
package unnamed

internal class OwnerElement(
    @JvmField val key: f02
) : gx3() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OwnerElement) {
            return false
        }
        return key === other.key
    }

    override fun f(): ax3 {
        val element = zv1()
        element.h0 = key
        return element
    }

    override fun g(node: ax3) {
        val target = node as zv1
        target.h0 = key
    }

    override fun hashCode(): Int = key.hashCode()
}
