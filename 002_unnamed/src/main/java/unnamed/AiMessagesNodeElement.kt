/*
 * All instances are equal and share a fixed hash. f makes an AiMessagesNode keyed "ai_messages",
 * and g sets the same key on an existing node.
 */
package unnamed

internal class AiMessagesNodeElement : gx3() {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is AiMessagesNodeElement) return false
        return true
    }

    override fun hashCode(): Int {
        return -2036247677
    }

    override fun f(): ax3 {
        val node = AiMessagesNode()
        node.key = "ai_messages"

        return node
    }

    override fun g(node: ax3) {
        (node as AiMessagesNode).key = "ai_messages"
    }
}
