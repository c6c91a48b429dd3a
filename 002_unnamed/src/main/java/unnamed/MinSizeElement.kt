/*
 * A modifier element that creates a `MinSizeNode` from an alignment. On update, it resolves that
 * alignment against the node's layout direction and passes it to the node together with the
 * current resolver composition local. It then updates the node's min-size state and invalidates
 * measurement.
 */
package unnamed

internal class MinSizeElement(
    @JvmField val minSize: Alignment
) : BaseResponseHandler() {

    override fun createResult(): ModifierNode {
        return MinSizeNode(this.minSize)
    }

    override fun handleResult(modifierNode: ModifierNode) {
        val node = modifierNode as MinSizeNode
        // The node must already be attached to a layout node, because its layout direction is read
        // here.
        val layoutDirection = NodeLookup.requireLayoutNode(node).layoutDirection

        val resolved = AlignmentResolver.resolve(minSize, layoutDirection)

        node.update(resolved, CompositionLocals.currentValueOf(node, LocalKeys.resolver) as ResolverValue)

        // Throws when the node has no min-size state.
        val state = node.minSizeState
            ?: throw CommonHelpers.illegalState("Min size state is not set.")

        MinSizeState.update(state, null, null, resolved, 23)

        // Measurement is invalidated on every update, even when the values did not change.
        NodeUtils.invalidateMeasurement(node)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MinSizeElement) return false

        return Objects2.objectEquals(minSize, other.minSize)
    }

    override fun hashCode(): Int {
        return minSize.hashCode()
    }
}
