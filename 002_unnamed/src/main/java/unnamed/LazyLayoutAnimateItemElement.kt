/*
 * A modifier element that carries three easing specs for item fade-in, placement and fade-out, and
 * copies them onto an `AnimateItemNode`. The equals, hashCode and toString methods all depend on
 * the same three values.
 */
package unnamed

class LazyLayoutAnimateItemElement(
    @JvmField val fadeInSpec: Easing,
    @JvmField val placementSpec: Easing,
    @JvmField val fadeOutSpec: Easing
) : BaseResponseHandler() {

    override fun createResult(): ModifierNode {
        val node = AnimateItemNode()
        node.fadeInSpec = fadeInSpec
        node.placementSpec = placementSpec
        node.fadeOutSpec = fadeOutSpec
        return node
    }

    /**
     * It overwrites all three specs on every update, without first checking whether they changed.
     */
    override fun handleResult(modifierNode: ModifierNode) {
        val node = modifierNode as AnimateItemNode
        node.fadeInSpec = fadeInSpec
        node.placementSpec = placementSpec
        node.fadeOutSpec = fadeOutSpec
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyLayoutAnimateItemElement) return false

        // Two elements are equal when all three specs are equal by their own `equals`.
        return fadeInSpec == other.fadeInSpec &&
               placementSpec == other.placementSpec &&
               fadeOutSpec == other.fadeOutSpec
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination in field order, matching the fields used by `equals`.
        var result = fadeInSpec.hashCode()
        result = 31 * result + placementSpec.hashCode()
        result = 31 * result + fadeOutSpec.hashCode()
        return result
    }

    override fun toString(): String {
        return "LazyLayoutAnimateItemElement(" +
               "fadeInSpec=$fadeInSpec, " +
               "placementSpec=$placementSpec, " +
               "fadeOutSpec=$fadeOutSpec" +
               ")"
    }
}
