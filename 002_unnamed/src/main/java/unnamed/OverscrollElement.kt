/*
 * Modifier element that creates an OverscrollNode and, on update, sets it to non-vertical through
 * ScrcpyServer.get. All instances compare equal and share one hash because the element carries no
 * state.
 */
package unnamed

internal class OverscrollElement : BaseResponseHandler() {

    override fun createResult(): ModifierNode = OverscrollNode()

    override fun handleResult(
        result: ModifierNode,
    ) {
        ScrcpyServer.get(result as OverscrollNode).setVertical(false)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverscrollElement) return false
        return true
    }

    override fun hashCode(): Int {
        val result = false.hashCode() * 31
        return false.hashCode() + result
    }

    override fun toString(): String = "OverscrollElement(isVertical=false, nestedScrollToParent=false)"
}
