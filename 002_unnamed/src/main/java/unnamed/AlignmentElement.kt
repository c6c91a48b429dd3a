/*
 * A modifier element that creates a `TextNode` carrying an alignment, a reversed flag and a line
 * limit, and later pushes changed values onto an existing node. Equality and hashing cover exactly
 * those three values, so elements with the same settings compare equal.
 */
package unnamed

internal class AlignmentElement(
    @JvmField val alignment: Alignment,
    isReversed: Int,
    @JvmField val maxLines: Int,
) : BaseResponseHandler() {
    /**
     * Received as an Int and stored as true for any nonzero value.
     */
    @JvmField val isReversed: Boolean = isReversed != 0

    public override fun createResult(): ModifierNode {
        val textNode = TextNode()
        textNode.alignment = alignment
        textNode.isReversed = isReversed
        textNode.maxLines = maxLines
        textNode.cachedWidth = -1
        // A fresh node starts with both cached dimensions at -1.
        textNode.cachedHeight = -1
        return textNode
    }

    override fun hashCode(): Int {
        // Combines the three values, e.g. alignment hash h, reversed and `maxLines` 3 give (h * 31
        // + 1) * 31 + 3.
        return (alignment.hashCode() * 31 + (if (isReversed) 1 else 0)) * 31 + maxLines
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlignmentElement) return false

        return Objects2.objectEquals(alignment, other.alignment) &&
               isReversed == other.isReversed &&
               maxLines == other.maxLines
    }

    public override fun handleResult(modifierNode: ModifierNode) {
        val textNode = modifierNode as TextNode
        val alignmentValue = alignment

        val sameAlignment = Objects2.objectEquals(textNode.alignment, alignmentValue)
        // Nothing is written or invalidated when all three values already match.
        if (sameAlignment && textNode.isReversed == isReversed && textNode.maxLines == maxLines) {
            return
        }
        textNode.alignment = alignmentValue
        textNode.isReversed = isReversed
        textNode.maxLines = maxLines
        // Resolving needs the node's layout direction, so the node must be attached to a layout
        // node at this point.
        textNode.resolvedAlignment = AlignmentResolver.resolve(alignmentValue, NodeLookup.requireLayoutNode(textNode).layoutDirection)
        textNode.needsUpdate = true
        NodeUtils.invalidateMeasurement(textNode)
    }
}
