/*
 * Creates a SourceNode for a mutation and updates an existing node in place; equality follows the
 * mutation's identity.
 */
package unnamed

private class SourceNodeWrapper(
    private val mutation: MapperFunction
) : BaseResponseHandler() {
    override fun create(): BaseNode {
        return SourceNode(SourceNodeBuilder(), mutation)
    }

    override fun update(node: BaseNode) {
        val sourceNode = node as SourceNode
        sourceNode.mutation = mutation
        // Runs after the new mutation is stored, so the refresh sees the new value.
        sourceNode.refresh()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is SourceNodeWrapper && other.mutation === mutation
    }

    override fun hashCode(): Int {
        return mutation.hashCode()
    }
}
