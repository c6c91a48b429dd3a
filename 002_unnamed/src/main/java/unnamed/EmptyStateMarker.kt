/*
 * Singleton element that creates an EmptyStateNode; update only checks the node's type, and
 * equality is identity.
 */
package unnamed

internal object EmptyStateMarker : NodeElement() {
    override fun equals(other: Any?): Boolean = other === this

    override fun create(): AttachedNode = EmptyStateNode()

    override fun update(node: AttachedNode) {
        node as EmptyStateNode
    }

    override fun hashCode(): Int = -1929324230
}
