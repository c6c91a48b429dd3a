/*
 * Wraps a target function as a modifier element that creates a MapperNode holding it and later
 * swaps the target of an existing node.
 */
package unnamed

internal class NodeElementWrapper(
    val target: (Any?) -> Any?
) : BaseResponseHandler() {
    /**
     * Two wrappers are equal only when they hold the very same function instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeElementWrapper) return false
        return target === other.target
    }

    override fun createResult(): ModifierNode {
        return MapperNode().apply { this.target = this@NodeElementWrapper.target }
    }

    override fun handleResult(node: ModifierNode) {
        (node as MapperNode).target = target
    }

    override fun hashCode(): Int = target.hashCode()
}
