/*
 * Wraps a callback so that elements compare by callback identity. f creates a CallbackNode holding
 * the callback, and g points an existing node at the current callback.
 */
package unnamed

internal class CallbackNodeElement(
    val callback: f02
) : gx3() {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CallbackNodeElement) return false
        return this.callback === other.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }

    override fun f(): ax3 {
        val node = CallbackNode()
        node.callback = callback
        return node
    }

    override fun g(node: ax3) {
        (node as CallbackNode).callback = this.callback
    }
}
