/*
 * Creates a TargetNode holding the target and later swaps a new target into an existing node.
 * Equality uses the target's identity and the hash uses the target's hash.
 */
package unnamed

private class TargetNodeWrapper(
    private val target: ActionLabelProvider
) : BaseResponseHandler() {
    override fun create(): BaseNode {
        return TargetNode(target)
    }

    override fun update(node: BaseNode) {
        (node as TargetNode).target = target
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is TargetNodeWrapper && other.target === target
    }

    override fun hashCode(): Int {
        return target.hashCode()
    }
}
