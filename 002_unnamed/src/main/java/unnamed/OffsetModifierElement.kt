/*
 * A modifier element that gives an `OffsetNode` a vertical offset, with the horizontal offset
 * fixed at 0 and `rtlAware` always true. Updates request a relayout only when the stored values
 * differ, and equality, hashing and the text form all treat x as the constant 0.
 */
package unnamed

internal class OffsetModifierElement(
    @JvmField val offsetY: Float,
) : BaseResponseHandler() {

    override fun createResult(): ModifierNode {
        val node = OffsetNode()
        node.offsetY = offsetY
        node.rtlAware = true
        return node
    }

    override fun handleResult(modifierNode: ModifierNode) {
        val node = modifierNode as OffsetNode
        // Both sides are the constant 0, so a relayout here depends only on y changing or on
        // `rtlAware` having been false.
        val sameX = DpUtils.areEqual(0f, 0f)
        if (!sameX || !DpUtils.areEqual(node.offsetY, offsetY) || !node.rtlAware) {
            // The relayout is requested before the new values are written; the node is updated in
            // either case.
            NodeLookup.requireLayoutNode(node).requestRelayout(false)
        }
        node.offsetY = offsetY
        node.rtlAware = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val element = other as? OffsetModifierElement

        return element != null &&
               DpUtils.areEqual(0f, 0f) &&
               DpUtils.areEqual(offsetY, element.offsetY)
    }

    override fun hashCode(): Int {
        // The hash mixes x = 0, then y, then adds the hash of the constant true for `rtlAware`.
        val seed = java.lang.Float.hashCode(0f) * 31
        val result = CommonHelpers.mixHash(offsetY, seed, 31)
        return java.lang.Boolean.hashCode(true) + result
    }

    override fun toString(): String {
        return StringBuilders.concat(
            "OffsetModifierElement(x=",
            DpUtils.format(0f),
            ", y=",
            DpUtils.format(offsetY),
            ", rtlAware=true)"
        )
    }
}
