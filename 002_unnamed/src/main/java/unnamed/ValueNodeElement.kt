/*
 * Holds one ElementValue and compares by it alone; createResult builds a CoroutineOwner carrying
 * the value, and handleResult updates an existing one, invalidating it only when the value
 * differs.
 */
package unnamed

internal class ValueNodeElement(
    val value: ElementValue,
) : BaseResponseHandler() {
    override fun equals(other: Any?): Boolean {
        // Referential equality
        if (this === other) return true
        if (other !is ValueNodeElement) return false

        // Property-based equality
        if (other.value != value) return false

        return true
    }

    override fun createResult(): ModifierNode = CoroutineOwner().apply {
        value = this@ValueNodeElement.value
    }

    override fun handleResult(node: ModifierNode) {
        // Any other node type makes this cast throw ClassCastException.
        node as CoroutineOwner

        // Only invalidate the node when the value has changed
        val current = node.value
        if (current != value) {
            node.invalidate()
            node.value = value
        }
    }

    override fun hashCode(): Int {
        // The hash depends only on value, matching equals.
        var hash = value.hashCode()
        hash = hash * 31
        return hash
    }
}
