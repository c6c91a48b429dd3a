/*
 * Links a PrefetchState into the modifier node tree. f builds a fresh TraversablePrefetchStateNode
 * holding the state, while g writes the state into an existing node instead of replacing it.
 * Equality and hash depend on prefetchState alone, so elements built from equal states compare
 * equal.
 */
package unnamed

/**
 * Modifier element that hands [prefetchState] to a [TraversablePrefetchStateNode].
 */
internal class TraversablePrefetchStateModifierElement(
    private val prefetchState: PrefetchState,
) : BaseResponseHandler() {
    override fun f(): ModifierNode = TraversablePrefetchStateNode().also {
        it.h0 = prefetchState
    }

    override fun g(node: ModifierNode) {
        (node as TraversablePrefetchStateNode).h0 = prefetchState
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraversablePrefetchStateModifierElement) return false
        if (prefetchState != other.prefetchState) return false
        return true
    }

    override fun hashCode(): Int = prefetchState.hashCode()

    override fun toString(): String = "TraversablePrefetchStateModifierElement(" +
        "prefetchState=$prefetchState)"
}
