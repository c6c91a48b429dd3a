/*
 * Creates a NodeState pointing at the held value, and on reuse re-registers an existing state
 * under that value; holders compare equal by value.
 */
package unnamed

internal class NodeHolder(
  val value: NodeValue?
) : BaseResponseHandler() {
  override fun createResult(): ModifierNode {
    return NodeState().apply {
      current = value
    }
  }

  override fun handleResult(result: ModifierNode) {
    val node = result as NodeState
    // Move the node from the previously attached value to the current one.
    node.current?.let { it.nodes.remove(node) }
    // A null value leaves the state registered under no value, with current null.
    value?.let { it.nodes.add(node) }
    node.current = value
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is NodeHolder && value == other.value
  }

  override fun hashCode(): Int = value?.hashCode() ?: 0
}
