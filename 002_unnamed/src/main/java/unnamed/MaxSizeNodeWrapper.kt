/*
 * Has no fields, so any two instances are equal and share one constant hash. create and update
 * apply the same fixed settings, so a reused node matches a new one.
 */
package unnamed

/** Creates and updates a [MaxSizeNode] with mode [MaxMode.Max] and enabled set. */
private class MaxSizeNodeWrapper : BaseResponseHandler() {
    override fun equals(other: Any?): Boolean {
        return this === other || other is MaxSizeNodeWrapper
    }

    override fun create(): BaseNode {
        return MaxSizeNode().apply {
            this.mode = MaxMode.Max
            this.enabled = true
        }
    }

    override fun update(node: BaseNode) {
        val maxSizeNode = node as MaxSizeNode
        maxSizeNode.mode = MaxMode.Max
        maxSizeNode.enabled = true
    }

    override fun hashCode(): Int {
        // Built only from the fixed values the node receives, so it is the same for every
        // instance, as equals requires.
        return MaxMode.Max.hashCode() * 31 + true.hashCode()
    }
}
