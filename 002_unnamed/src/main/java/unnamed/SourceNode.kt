/*
 * Modifier handler node that builds a SourceResult for its flow and reapplies the flow on update.
 * Equality and hash depend only on the flow, so nodes with the same flow, or both null, compare
 * equal.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

private class SourceNode(
    private val source: Flow<*>?
) : BaseResponseHandler() {
    override fun createResult(): ModifierNode = SourceResult(source)

    override fun handleResult(node: ModifierNode) {
        (node as SourceResult).applySource(source)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SourceNode) {
            return false
        }
        return source == other.source
    }

    override fun hashCode(): Int = source?.hashCode() ?: 0
}
