/*
 * Describes a node that holds a NodeState. createResult builds a StateNode from value. updateNode
 * writes value into an existing node and calls onStateChanged, but only when value differs.
 * Equality and hash depend on value alone.
 */
package unnamed

internal class StateNodeFactory(
    val value: NodeState,
) : BaseResponseHandler() {
    override fun createResult(): ModifierNode = StateNode(value)

    override fun updateNode(node: ModifierNode) {
        val stateNode = node as StateNode
        val current = stateNode.state
        if (value != current) {
            stateNode.state = value
            stateNode.onStateChanged()
        }
    }

    override fun hashCode(): Int = value.hashCode()

    override fun equals(other: Any?): Boolean =
        if (this === other) true else {
            if (other !is StateNodeFactory) return false
            other.value == value
        }
}
